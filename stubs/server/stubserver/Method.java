// Stand-in for the app's back-end (test support, not part of the app): a method written in Java.
package stubserver;

/** A server method the generic route kinds can't express; runs with the store locked. */
public interface Method {
	Reply handle(Request req) throws Exception;
}
