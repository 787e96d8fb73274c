/*
 * Busy overlay. One shared instance stacks a half-transparent white pane and a centered spinner
 * with a cancel button over the root AnchorPane of the default stage. run shows these nodes and
 * executes a DoActionListener on a new thread, then hides them on the FX thread when it returns.
 * The cancel button calls interrupt, which flags that thread and hides the same three nodes at
 * once.
 */
package gov.zenlalix.einvoice.tky.ui;

import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.util.I18nMessage;

import java.util.Objects;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Pos;
import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.layout.AnchorPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 轉圈圈
 */
public class LoadingView {
    private static final Logger log = LoggerFactory.getLogger(LoadingView.class);
    private static LoadingView loadingViewInstance = null;
    /**
     * Evaluated when the instance is built, so the default stage must already have a scene whose
     * root is an AnchorPane, or the cast fails.
     */
    private final AnchorPane anchorPane = (AnchorPane) TurnkeyApp.getDefaultStage().getScene().getRoot();
    private final ProgressIndicator progressIndicator = new ProgressIndicator();
    private final VBox vBox = new VBox();
    private final Button button = new Button();
    private final Pane pane = new Pane();
    private Thread action;

    /**
     * Only sets the thread's interrupt flag; the listener keeps running unless it checks that flag
     * or blocks in an interruptible call.
     */
    public void interrupt(){
        action.interrupt();
        pane.setVisible(false);
        vBox.setVisible(false);
        button.setVisible(false);
    }

    public LoadingView(){
        progressIndicator.setMinSize(150,150);

        button.setText(I18nMessage.M("Btn012"));
        button.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent event) {
                interrupt();
            }
        });

        pane.setStyle("-fx-background-color: #FFFFFF");
        pane.setOpacity(0.5);
        vBox.setAlignment(Pos.CENTER);
        vBox.getChildren().add(progressIndicator);
        vBox.getChildren().add(button);
        AnchorPane.setBottomAnchor(pane, 0.0);
        AnchorPane.setTopAnchor(pane, 0.0);
        AnchorPane.setLeftAnchor(pane, 0.0);
        AnchorPane.setRightAnchor(pane, 0.0);
        AnchorPane.setBottomAnchor(vBox, 0.0);
        AnchorPane.setTopAnchor(vBox, 0.0);
        AnchorPane.setLeftAnchor(vBox, 0.0);
        AnchorPane.setRightAnchor(vBox, 0.0);
        anchorPane.getChildren().addAll(new Node[]{pane, vBox});
    }

    /**
     * Lazily creates the single instance; call it first on the FX thread, since the constructor
     * adds nodes to the live scene.
     */
    public static LoadingView getInstance() {
        if (Objects.isNull(loadingViewInstance)) {
            loadingViewInstance = new LoadingView();
        }
        return loadingViewInstance;
    }

    public void run(DoActionListener listener){
        vBox.setVisible(true);
        button.setVisible(true);
        pane.setVisible(true);
        action =  new Thread(()->{
            listener.onAction();
            // Node changes must run on the FX thread, hence runLater; if onAction throws, this
            // hide step is never reached.
            Platform.runLater(() -> {
                pane.setVisible(false);
                vBox.setVisible(false);
                button.setVisible(false);
            });
        });
        action.start();
    }
}
