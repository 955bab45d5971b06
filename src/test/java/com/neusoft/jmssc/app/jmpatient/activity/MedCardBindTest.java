/*
 * Binds a medical card through MedCardBindActivity on the BookingTestSupport helpers. One path
 * opens the bind screen from the appointment area, where the card number comes filled in. There a
 * wrong password is refused and the right one sets the card's bound field to "1" in the server
 * data. The other builds the screen from a hand-made intent to check the local refusals for a
 * missing card number or empty password, after which bound stays "0".
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.neusoft.jmssc.app.jmpatient.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

public class MedCardBindTest extends BookingTestSupport {

	/**
	 * Looks up the card record in the server's bookingCards array by card number, so its bound
	 * field can be read after each attempt.
	 */
	private JsonObject card() {
		return StubServer.find(server.arr("bookingCards"), "cardNum", "0001234567");
	}

	@Test
	public void bindTheMedicalCardFromTheAppointmentMenu() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.image_homepage_register).performClick();
		// The appointment area has to be in place before its bind button can be clicked.
		idle(100);
		main.findViewById(R.id.bind).performClick();
		MedCardBindActivity bind = next(MedCardBindActivity.class);
		assertEquals("诊疗卡号：  0001234567", text(bind, R.id.txt_medcard));
		assertEquals(View.VISIBLE, bind.findViewById(R.id.bind_first_confirm).getVisibility());

		((EditText) bind.findViewById(R.id.bind_new)).setText("654321");
		bind.findViewById(R.id.bind_first_confirm).performClick();
		toast("诊疗卡密码错误");
		// A wrong password leaves the bind screen open so the user can retry.
		assertFalse(bind.isFinishing());

		((EditText) bind.findViewById(R.id.bind_new)).setText("123456");
		bind.findViewById(R.id.bind_first_confirm).performClick();
		toast("绑定成功");
		assertTrue(bind.isFinishing());
		assertEquals("1", card().get("bound").getAsString());
	}

	@Test
	public void emptyCardNumberOrPasswordIsRefused() {
		// The intent carries the bind flag and patient id but no med_card, so the first screen has
		// no card number.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MedCardBindActivity.class).putExtra("flag", "bind").putExtra("patientid", "P0001");
		MedCardBindActivity noCard = Robolectric.buildActivity(MedCardBindActivity.class, i).setup().get();
		((EditText) noCard.findViewById(R.id.bind_new)).setText("123456");
		noCard.findViewById(R.id.bind_first_confirm).performClick();
		toast("无诊疗卡号");

		// putExtra changes the same intent, so this second screen gets the card number but no
		// password is typed.
		MedCardBindActivity noPassword = Robolectric.buildActivity(MedCardBindActivity.class, i.putExtra("med_card", "0001234567")).setup().get();
		noPassword.findViewById(R.id.bind_first_confirm).performClick();
		toast("密码不可为空");
		// Idling gives any request time to land before checking that the card is still unbound.
		idle(500);
		assertEquals("0", card().get("bound").getAsString());
	}
}
