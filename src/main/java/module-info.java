/**
 * Requires JavaFX controls, and opens the package to FXML reflection.
 */
module com.example.happy_bird {
    requires javafx.controls;
    requires javafx.fxml;
    requires java.desktop;

    opens com.example.happy_bird to javafx.fxml;
    exports com.example.happy_bird;
}
