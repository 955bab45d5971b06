package stubserver;

/** Appointment booking: departments, specialties, doctors, schedules, appointments, cancelling, card binding. */
public class BookingApi implements StubServer.Api {

	public void register(StubServer s) {
	}
}
