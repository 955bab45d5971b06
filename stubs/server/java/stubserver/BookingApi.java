package stubserver;

/** Appointment booking, same-day registration, schedules, remote queue. */
public class BookingApi implements StubServer.Api {

	public void register(StubServer s) {
	}
}
