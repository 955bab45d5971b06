package stubserver;

/** Inspection results and doctor advice. */
public class RecordApi implements StubServer.Api {

	public void register(StubServer s) {
	}
}
