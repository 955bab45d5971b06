package stubserver;

/** Hospital info, triage, charge items, news, notices. */
public class InfoApi implements StubServer.Api {

	public void register(StubServer s) {
	}
}
