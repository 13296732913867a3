/*
 * Tests that drive the HappyBirdMain JavaFX window through its menu, start form, game, pause
 * overlay, settings and highscore screens. The toolkit starts once, a fresh stage is built before
 * each test and closed after it, and every test body runs on the FX application thread through
 * onFx. Controls are found by their exact text in a breadth-first walk of the scene graph, then
 * fired or checked for visibility. The startGame helper fills the two text fields and starts a
 * game, which two tests need as setup.
 */
package com.example.happy_bird;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.Slider;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HappyBirdMainTest {
    private Stage stage;
    private Scene scene;

    /**
     * Like Runnable, but it may throw checked exceptions, so start() and assertions can fail
     * inside the FutureTask built by onFx.
     */
    interface FxAction {
        void run() throws Exception;
    }

    @BeforeAll
    static void startToolkit(){
        // Platform.startup may run only once per JVM, which is why this is a static @BeforeAll
        // step.
        Platform.startup(() -> {});
        // Each test closes its only stage, and with implicit exit on, the toolkit would shut down,
        // so later runLater tasks would never run and onFx would time out.
        Platform.setImplicitExit(false);
    }

    @BeforeEach
    void openWindow() throws Exception {
        // The stage and scene fields are set on the FX thread; onFx waits for the task, so the
        // test thread sees them set before the test begins.
        onFx(() -> {
            stage = new Stage();
            new HappyBirdMain().start(stage);
            scene = stage.getScene();
        });
    }

    @AfterEach
    void closeWindow() throws Exception {
        onFx(() -> stage.close());
    }

    @Test
    void menuShowsTitleHeadlineAndButtons() throws Exception {
        onFx(() -> {
            assertEquals("Happy Bird", stage.getTitle());
            assertShown(label("HAPPY BIRD"), button("START"), button("HIGHSCORES"), button("EINSTELLUNGEN"));
            // The root pane's first background image must have loaded; isError is true when the
            // image file could not be read.
            assertFalse(((Pane) scene.getRoot()).getBackground().getImages().get(0).getImage().isError());
        });
    }

    @Test
    void startShowsNameAndAcronymFields() throws Exception {
        onFx(() -> {
            button("START").fire();
            assertShown(label("START"), label("NAME"), label("KÜRZEL"), button("SPIEL STARTEN"), button("ZURÜCK"));
            // The loop checks every text field found by style class, so the name and acronym
            // fields are both covered without knowing their order.
            for (TextField field : textFields()) {
                assertShown(field);
            }
            assertHidden(button("START"), button("HIGHSCORES"), button("EINSTELLUNGEN"));
        });
    }

    @Test
    void startGameShowsPlayerScoresBirdAndPipes() throws Exception {
        onFx(() -> {
            startGame();
            assertShown(label("NAME: Anna"), label("SCORE"), label("HIGHSCORE"), button("PAUSE"));
            List<ImageView> images = new ArrayList<>();
            // The URL checks below rely on lookupAll giving the bird first, then the upper pipe,
            // then the lower pipe.
            for (Node node : scene.getRoot().lookupAll(".image-view")) {
                images.add((ImageView) node);
                assertShown(node);
                assertFalse(((ImageView) node).getImage().isError());
            }
            assertEquals(3, images.size());
            assertTrue(images.get(0).getImage().getUrl().endsWith("bird.png"));
            assertTrue(images.get(1).getImage().getUrl().endsWith("PipeOben.png"));
            assertTrue(images.get(2).getImage().getUrl().endsWith("PipeUnten.png"));
        });
    }

    @Test
    void pauseButtonAndEscapeTogglePauseOverlay() throws Exception {
        onFx(() -> {
            // These menu buttons are fetched before the game starts, so the same instances can be
            // checked later as part of the pause overlay.
            Button highscores = button("HIGHSCORES");
            Button settings = button("EINSTELLUNGEN");
            startGame();
            Button pause = button("PAUSE");
            pause.fire();
            assertShown(highscores, settings);
            assertHidden(pause);

            // The first Escape closes the overlay that the PAUSE button opened, and the second
            // Escape opens it again.
            pressEscape();
            assertShown(pause);
            assertHidden(highscores, settings);

            pressEscape();
            assertShown(highscores, settings);
            assertHidden(pause);
        });
    }

    @Test
    void settingsShowSoundSlider() throws Exception {
        onFx(() -> {
            button("EINSTELLUNGEN").fire();
            assertShown(label("EINSTELLUNGEN"), label("SOUND"), slider(), button("ZURÜCK"));
        });
    }

    @Test
    void highscoresShowHeadlineAndBackButton() throws Exception {
        onFx(() -> {
            button("HIGHSCORES").fire();
            assertShown(label("HIGHSCORES"), button("ZURÜCK"));
            assertHidden(button("START"));
        });
    }

    @Test
    void backButtonReturnsToMenuFromStartAndSettings() throws Exception {
        onFx(() -> {
            button("START").fire();
            button("ZURÜCK").fire();
            assertShown(label("HAPPY BIRD"), button("START"), button("HIGHSCORES"), button("EINSTELLUNGEN"));
            assertHidden(label("NAME"), label("KÜRZEL"), button("SPIEL STARTEN"), button("ZURÜCK"));
            for (TextField field : textFields()) {
                assertHidden(field);
            }

            button("EINSTELLUNGEN").fire();
            button("ZURÜCK").fire();
            assertShown(label("HAPPY BIRD"), button("START"));
            assertHidden(label("SOUND"), slider());
        });
    }

    private void startGame(){
        button("START").fire();
        // The first field takes the name and the second the acronym; the "NAME: Anna" label check
        // depends on that order.
        List<TextField> fields = textFields();
        fields.get(0).setText("Anna");
        fields.get(1).setText("AB");
        button("SPIEL STARTEN").fire();
    }

    private void pressEscape(){
        // The key event is fired straight at the scene, so scene-level key handlers receive it
        // whatever node has focus.
        Event.fireEvent(scene, new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ESCAPE, false, false, false, false));
    }

    private Button button(String text){
        return find(Button.class, text);
    }

    private Label label(String text){
        return find(Label.class, text);
    }

    private Slider slider(){
        // lookup returns null when no slider exists, and shown would then throw a
        // NullPointerException.
        return (Slider) scene.getRoot().lookup(".slider");
    }

    private List<TextField> textFields(){
        List<TextField> fields = new ArrayList<>();
        for (Node node : scene.getRoot().lookupAll(".text-field")) {
            fields.add((TextField) node);
        }
        return fields;
    }

    /**
     * Returns the first match in breadth-first order, and the type check matters. For "START", the
     * start form has both a Label and a Button with that text, and the type picks the right one. A
     * hidden node that is still attached is found too, so assertHidden can check it.
     */
    private <T extends Labeled> T find(Class<T> type, String text){
        // The list serves as the queue; the index loop also reaches children added during the
        // walk.
        List<Node> nodes = new ArrayList<>(List.of(scene.getRoot()));
        for (int i = 0; i < nodes.size(); i++) {
            Node node = nodes.get(i);
            if (type.isInstance(node) && text.equals(((Labeled) node).getText())) {
                return type.cast(node);
            }
            if (node instanceof Parent parent) {
                nodes.addAll(parent.getChildrenUnmodifiable());
            }
        }
        throw new AssertionError("not in the scene: " + text);
    }

    private static boolean shown(Node node){
        // A node that is not attached to a scene counts as hidden.
        if (node.getScene() == null) {
            return false;
        }
        // A node counts as shown only if it and all of its ancestors are visible; opacity,
        // clipping and size are not checked.
        for (Node current = node; current != null; current = current.getParent()) {
            if (!current.isVisible()) {
                return false;
            }
        }
        return true;
    }

    private static void assertShown(Node... nodes){
        for (Node node : nodes) {
            assertTrue(shown(node), node + " should be shown");
        }
    }

    private static void assertHidden(Node... nodes){
        for (Node node : nodes) {
            assertFalse(shown(node), node + " should be hidden");
        }
    }

    private static void onFx(FxAction action) throws Exception {
        FutureTask<Void> task = new FutureTask<>(() -> {
            action.run();
            return null;
        });
        // runLater queues the task on the FX thread. get rethrows any failure, assertion errors
        // included, wrapped in an ExecutionException, and throws a TimeoutException after ten
        // seconds.
        Platform.runLater(task);
        task.get(10, TimeUnit.SECONDS);
    }
}
