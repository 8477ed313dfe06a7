/**
 * Exports the util package; readers of this module also read java.logging.
 */
module com.gluonhq.attach.util {
    requires javafx.graphics;

    requires transitive java.logging;

    exports com.gluonhq.attach.util;
}
