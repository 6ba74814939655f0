/*
 * Declares an empty public class with no fields or methods.
 */
package app.stub;

public class Placeholder {
}
