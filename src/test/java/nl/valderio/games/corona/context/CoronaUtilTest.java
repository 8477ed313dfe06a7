/*
 * Builds a debug alert in a bare AnchorPane and checks that debugException and debugText both
 * rewrite the alert's text and switch its background, red for an exception and whitesmoke for
 * plain text.
 */
package nl.valderio.games.corona.context;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;

import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.text.Text;

import org.junit.jupiter.api.Test;

class CoronaUtilTest {

    @Test
    void debugTextAndExceptionShowInTheDebugAlert() {
        AnchorPane root = new AnchorPane();
        CoronaUtil.createDebugAlert(root);
        // The test relies on the alert being the root's first child, with its Text as the alert's
        // first child.
        Pane alert = (Pane) root.getChildren().get(0);
        Text txt = (Text) alert.getChildren().get(0);

        CoronaUtil.debugException(new IllegalStateException("boom", new IOException("disk")));
        // The expected text is the simple class name and a colon, then the message, then " Cause:
        // " and the cause's toString, with a line break between the three parts.
        assertEquals("IllegalStateException:\nboom\n Cause: java.io.IOException: disk", txt.getText());
        assertEquals("-fx-background-color: red;", alert.getStyle());

        CoronaUtil.debugText("hello");
        assertEquals("hello", txt.getText());
        assertEquals("-fx-background-color: whitesmoke;", alert.getStyle());
    }
}
