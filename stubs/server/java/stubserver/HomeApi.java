package stubserver;

/** Hospital list, personal info, dossier, home-page lists of appointments and registrations. */
public class HomeApi implements StubServer.Api {

	public void register(StubServer s) {
	}
}
