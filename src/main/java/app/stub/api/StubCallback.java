package app.stub.api;

/**
 * Declares no members, so implementers have nothing to override.
 */
public interface StubCallback {
}
