/*
 * Builds a one-window JavaFX menu and game screen on a single Pane, switching views by showing,
 * hiding and moving the same controls rather than by swapping scenes. start builds every control
 * once through generateMenueScene and then wires buttons that move between the menu, the start
 * form, settings and highscores. startGameButtonClick draws the bird and pipes and installs the
 * pause handlers. The gamePaused field is shared by the pause button, the ESC key and the return
 * to the menu, and pauseButtonClick moves the highscores and settings buttons into a pause overlay
 * and back.
 */
package com.example.happy_bird;

import java.io.IOException;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.Pane;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;

public class HappyBirdMain extends Application {
    private Pane pane = new Pane();
    /**
     * The 800x700 scene wraps the one pane that every screen draws into.
     */
    private Scene scene = new Scene(pane, 800, 700);
    private Label nameLabel = new Label("NAME");
    private Label acronymLabel = new Label("KÜRZEL");
    private Label headline = new Label("HAPPY BIRD");
    private Label soundLabel = new Label("SOUND");
    private Label currentScoreLabel = new Label("SCORE");
    private Label highscoreLabel = new Label("HIGHSCORE");
    private Label pauseMenu = new Label("Pause");
    /**
     * Array order sets the starting vertical slots at 225, 375, 525, 675 and 825, 150 apart.
     */
    private Label[] labels = {nameLabel, acronymLabel, soundLabel, currentScoreLabel, highscoreLabel};
    private Label[] headlineLabels = {headline};
    private Button startButton = new Button("START");
    private Button highscoresButton = new Button("HIGHSCORES");
    private Button settingsButton = new Button("EINSTELLUNGEN");
    private Button startGameButton = new Button("SPIEL STARTEN");
    private Button menuButton = new Button("ZURÜCK");
    private Button pauseButton = new Button("PAUSE");
    private Button continueButton = new Button("WEITERSPIELEN");
    /**
     * Array order sets the y positions 225, 325, 425, 525, 625, 725 and 825, 100 apart, before
     * some buttons are moved individually.
     */
    private Button[] buttons = {startButton, highscoresButton, settingsButton, startGameButton, menuButton, pauseButton, continueButton};
    private TextField name = new TextField();
    private TextField acronym = new TextField();
    private TextField[] inputFields = {name, acronym};
    private Slider soundSlider = new Slider();
    /**
     * The path is relative to the working directory, and the false, false arguments scale to
     * exactly 50x35 without keeping the ratio or smoothing.
     */
    private Image bird = new Image("file:src/main/resources/com/example/happy_bird/pics/bird.png", 50, 35, false, false);
    private Image upperPipe = new Image("file:src/main/resources/com/example/happy_bird/pics/PipeOben.png", 86, 300, false, false);
    private Image lowerPipe = new Image("file:src/main/resources/com/example/happy_bird/pics/PipeUnten.png", 86, 300, false, false);
    /**
     * Overlay panel that is attached to the main pane only while the pause view is shown.
     */
    private Pane pause = new Pane();

    /**
     * Shared pause state that the pause button, the ESC handler and the return to the menu toggle
     * or reset.
     */
    private boolean gamePaused;

    public static void main(String[] args) {
        launch(args);
    }

    @Override
    public void start(Stage stage) throws IOException {
        stage.setTitle("Happy Bird");
        stage.setScene(scene);
        // This must run before any handler fires, because it is what adds every control to the
        // pane.
        generateMenueScene();
        gamePaused = false;

        startButton.setOnAction(event -> startButtonClick());
        settingsButton.setOnAction(event -> settingsButtonClick());
        highscoresButton.setOnAction(event -> highscoresButtonClick());
        menuButton.setOnAction(event -> menuButtonClick());
        // Only this first handler sets gamePaused; startButtonClick replaces it.
        startGameButton.setOnAction(event -> {
            gamePaused = true;
            startGameButtonClick();
        });

        stage.show();

    }

    public void generateMenueScene() {

        Image image = new Image("file:src/main/resources/com/example/happy_bird/pics/Background.png");

        // NO_REPEAT with the default size draws the image once at its natural size from the
        // top-left corner.
        BackgroundImage backgroundImage = new BackgroundImage(image, BackgroundRepeat.NO_REPEAT, BackgroundRepeat.NO_REPEAT, BackgroundPosition.DEFAULT, BackgroundSize.DEFAULT);
        Background background = new Background(backgroundImage);

        pane.setBackground(background);

        //Labels----------------------------------------------------------------------
        labelsFormating(labels, pane);
        // The headline is added without being hidden, so it is the only label visible on the first
        // menu.
        headlineFormating(headlineLabels, pane);

        int yPositionLabels = 225;

        for (Label label : labels) {
            label.setLayoutX(275);
            label.setLayoutY(yPositionLabels);
            yPositionLabels = yPositionLabels + 150;
        }

        headline.setLayoutX(250);
        headline.setLayoutY(100);

        // The sound label is moved up into the name label's slot. Only the settings view shows it,
        // and the name label is hidden there.
        soundLabel.setLayoutY(225);

        //Buttons----------------------------------------------------------------------
        buttonsFormating(buttons, pane);

        int yPositionButtons = 225;

        for (Button button : buttons) {
            button.setLayoutX(300);
            button.setLayoutY(yPositionButtons);
            yPositionButtons = yPositionButtons + 100;
        }

        // The back button sits at the bottom right, overriding its slot in the column.
        menuButton.setLayoutX(575);
        menuButton.setLayoutY(625);
        // Stays hidden until a sub-screen is opened.
        menuButton.setVisible(false);

        startGameButton.setVisible(false);
        continueButton.setVisible(false);


        //InputFields----------------------------------------------------------------------
        textfieldsFormating(inputFields, pane);

        // Fields start at 290 and 440, which puts each one 65 px below its label at 225 or 375.
        int yPositionInputFields = 290;

        for (TextField inputField : inputFields) {
            inputField.setLayoutX(275);
            inputField.setLayoutY(yPositionInputFields);
            yPositionInputFields = yPositionInputFields + 150;
        }

        //Slider----------------------------------------------------------------------
        soundSliderFormating(soundSlider, pane);
    }

    /**
     * Reuses the menu's labels as a heads-up display instead of creating new ones.
     */
    public void generateGameScreen(){
        // The name is read once, at game start. An empty field gives just "NAME: ".
        nameLabel.setText("NAME: " + name.getText());

        for (TextField inputField : inputFields) {
            inputField.setVisible(false);
        }

        for (Label label : labels) {
            label.setVisible(false);
        }

        headline.setVisible(false);

        // The name label moves to the top-left corner, and the score labels to the top right at x
        // 540.
        nameLabel.setLayoutX(10);
        nameLabel.setLayoutY(10);
        nameLabel.setVisible(true);

        currentScoreLabel.setLayoutX(540);
        currentScoreLabel.setLayoutY(10);
        currentScoreLabel.setVisible(true);

        highscoreLabel.setLayoutX(540);
        highscoreLabel.setLayoutY(70);
        highscoreLabel.setVisible(true);

        startGameButton.setVisible(false);
        menuButton.setVisible(false);
        pauseButton.setLayoutX(575);
        pauseButton.setLayoutY(625);
        pauseButton.setVisible(true);

        // Each call adds fresh ImageViews to the pane; menuButtonClick removes them again.
        ImageView birdView = new ImageView(bird);
        pane.getChildren().add(birdView);
        birdView.setLayoutY(325);
        // The bird starts at (50, 325), roughly mid-height in the 700 px window.
        birdView.setLayoutX(50);

        ImageView upperPipeView = new ImageView(upperPipe);
        pane.getChildren().add(upperPipeView);
        upperPipeView.setLayoutX(400);
        upperPipeView.setLayoutY(0);

        ImageView lowerPipeView = new ImageView(lowerPipe);
        pane.getChildren().add(lowerPipeView);
        lowerPipeView.setLayoutX(400);
        // The upper pipe covers y 0 to 300 and the lower one starts at 430, leaving a 130 px gap
        // at x 400.
        lowerPipeView.setLayoutY(430);

    }

    /**
     * Each button is added to the pane here, so this must run only once per control.
     */
    public void buttonsFormating(Button[] buttons, Pane pane){
        for (Button button : buttons) {
            button.setPrefSize(200, 50);
            button.setStyle("-fx-background-color: #e86000; -fx-text-fill: #FFFFFF; -fx-font-size: 20px; -fx-border-width: 5px;" +
                    "-fx-border-color: #FFFFFF;" + "-fx-font-weight: bold;" + "-fx-border-radius: 15px;" + "-fx-background-radius: 20px;");
            pane.getChildren().add(button);
        }

    }

    /**
     * Labels are added hidden, and each screen turns on the ones it needs.
     */
    public void labelsFormating(Label[] labels, Pane pane){
        for (Label label : labels) {
            label.setPrefSize(250, 50);
            label.setStyle("-fx-background-color: #DED894; -fx-text-fill: #000000; -fx-font-size: 20px; -fx-border-width: 5px;" +
                    "-fx-border-color: #543847;" + "-fx-font-weight: bold;" + "-fx-alignment: center;" + "-fx-background-radius: 20px;" + "-fx-border-radius: 15px;");
            pane.getChildren().add(label);
            label.setVisible(false);
        }

    }

    public void headlineFormating(Label[] labels, Pane pane){
        for (Label label : labels) {
            label.setPrefSize(300, 75);
            label.setTextAlignment(TextAlignment.CENTER);
            label.setStyle("-fx-background-color: #DED894; -fx-text-fill: #000000; -fx-font-size: 35px; -fx-border-width: 5px;" +
                    "-fx-border-color: #543847;" + "-fx-font-weight: bold;" + "-fx-alignment: center;" + "-fx-background-radius: 20px;" + "-fx-border-radius: 15px;");
            pane.getChildren().add(label);
        }
    }

    /**
     * Fields are added hidden and are shown only on the start form.
     */
    public void textfieldsFormating(TextField[] textfields, Pane pane){
        for (TextField field : textfields) {
            field.setPrefSize(250, 50);
            field.setStyle("-fx-font-size: 20px;" + "-fx-font-weight: bold;");
            pane.getChildren().add(field);
            field.setVisible(false);
        }
    }

    /**
     * The slider goes below the sound label's slot at 225, and only the settings view shows it.
     */
    public void soundSliderFormating(Slider slider, Pane pane){
        slider.setPrefSize(200, 5);
        slider.setLayoutX(300);
        slider.setLayoutY(295);
        pane.getChildren().add(slider);
        slider.setVisible(false);
    }

    /**
     * The panel is centred: 200+400+200 = 800 across and 100+500+100 = 700 down. Reapplying the
     * same values on every call is harmless.
     */
    public void pauseScreenFormating(){
        pause.setLayoutX(200);
        pause.setLayoutY(100);
        pause.setPrefSize(400, 500);
        pause.setStyle("-fx-background-color: #DED894;" + "-fx-border-width: 5px;" +
                "-fx-border-color: #543847;" + "-fx-border-radius: 15px;" + "-fx-background-radius: 20px;");

    }

    /**
     * Shows the name/acronym form: all buttons are hidden except START GAME and BACK.
     */
    public void startButtonClick() {
        headline.setText("START");
        // This replaces the handler installed in start, so a click after this path does not set
        // gamePaused.
        startGameButton.setOnAction(event -> startGameButtonClick());

        for (Button button : buttons) {
            button.setVisible(false);
        }
        startGameButton.setVisible(true);
        menuButton.setVisible(true);

        // Moved from its column slot at 525 to 520, just under the acronym field that ends at 490.
        startGameButton.setLayoutY(520);

        for (TextField inputField : inputFields) {
            inputField.setVisible(true);
        }

        for (Label label : labels) {
            label.setVisible(true);
        }
        // Only the name and acronym labels stay visible on this form.
        highscoreLabel.setVisible(false);
        currentScoreLabel.setVisible(false);

        soundLabel.setVisible(false);
    }

    public void settingsButtonClick(){
        headline.setText("EINSTELLUNGEN");
        startButton.setVisible(false);
        highscoresButton.setVisible(false);
        settingsButton.setVisible(false);

        menuButton.setVisible(true);
        // The sound slider and the sound label share this view with the back button, while the
        // START GAME button stays hidden.
        soundSlider.setVisible(true);

        soundLabel.setVisible(true);

    }


    /**
     * Only the headline changes. No score data is loaded here.
     */
    public void highscoresButtonClick() {
        headline.setText("HIGHSCORES");
        startButton.setVisible(false);
        highscoresButton.setVisible(false);
        settingsButton.setVisible(false);

        menuButton.setVisible(true);
    }

    public void menuButtonClick(){
        headline.setText("HAPPY BIRD");
        headline.setVisible(true);
        // Leaving a game ends it: a shown pause overlay closes, and its views, PAUSE, ESC and the
        // player name on nameLabel go.
        if(gamePaused){
            gamePaused = false;
            pauseButtonClick(false);
        }
        pauseButton.setVisible(false);
        scene.setOnKeyPressed(null);
        // ImageView is used only for the bird and pipes, so this clears the game graphics without
        // touching the controls.
        pane.getChildren().removeIf(node -> node instanceof ImageView);
        nameLabel.setText("NAME");
        // This puts the label back at the menu slot that generateMenueScene gave it.
        nameLabel.setLayoutX(275);
        nameLabel.setLayoutY(225);
        // The three main menu buttons are shown again.
        startButton.setVisible(true);
        highscoresButton.setVisible(true);
        settingsButton.setVisible(true);

        menuButton.setVisible(false);
        soundSlider.setVisible(false);

        soundLabel.setVisible(false);

        startGameButton.setVisible(false);

        for (TextField inputField : inputFields) {
            inputField.setVisible(false);
        }

        for (Label label : labels) {
            label.setVisible(false);
        }

    }

    /**
     * Draws the game screen first, then attaches the input handlers that drive pausing.
     */
    public void startGameButtonClick(){
        generateGameScreen();
        // Flips the shared flag and passes the new value on, so showing and hiding alternate on
        // each click.
        pauseButton.setOnAction(event -> {
            if(gamePaused){
                gamePaused = false;
            }else{
                gamePaused = true;
            }
            pauseButtonClick(gamePaused);
        });
        //gameEvents----------------------------------------------------------------------

        // ESC toggles the pause menu
        scene.setOnKeyPressed(keyEvent -> {
            // Every other key is ignored.
            if (keyEvent.getCode() == KeyCode.ESCAPE){
                if(gamePaused){
                    gamePaused = false;
                    pauseButtonClick(false);
                }else{
                    gamePaused = true;
                    pauseButtonClick(true);
                }
            }


        });
    }

    /**
     * The parameter shadows the field, so only the argument decides which branch runs.
     */
    public void pauseButtonClick(Boolean gamePaused)  {
        pauseScreenFormating();
        if(gamePaused){
            pause.setVisible(true);
            pauseButton.setVisible(false);
            highscoresButton.setVisible(true);
            settingsButton.setVisible(true);
            // x 100 inside the pause panel, which starts at 200, lands at scene x 300, the menu
            // column. The y values 325 and 425 become 425 and 525 in the scene.
            highscoresButton.setLayoutX(100);
            settingsButton.setLayoutX(100);
            // A JavaFX node has only one parent, so adding the buttons here detaches them from the
            // main pane.
            pause.getChildren().add(settingsButton);
            pause.getChildren().add(highscoresButton);
            // The overlay is added last, so it is drawn above the game graphics.
            pane.getChildren().add(pause);

        }else{
            pause.setVisible(false);
            pauseButton.setVisible(true);
            highscoresButton.setVisible(false);
            settingsButton.setVisible(false);
            // Restores the menu column x used in generateMenueScene and puts them back into the main
            // pane.
            highscoresButton.setLayoutX(300);
            settingsButton.setLayoutX(300);
            pause.getChildren().remove(settingsButton);
            pause.getChildren().remove(highscoresButton);
            pane.getChildren().addAll(highscoresButton, settingsButton);
            // Removing the overlay hides it together with any children left inside it.
            pane.getChildren().remove(pause);
        }

    }
}
