package app.report2;

/**
 * Marker interface. BaseConfig implements it, and EventReporter keeps one as its callback.
 */
public interface ConfigTag {

}
