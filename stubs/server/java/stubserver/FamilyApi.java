package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/** Family doctor: HD prescriptions. */
public class FamilyApi implements StubServer.Api {

	public void register(StubServer s) {
		// the cloud prescriptions (医保) of the patient with this ID card number (rows without drugs or settlement)
		s.route("jmpre/fdRecipe/queryRecipeList.do", req -> {
			JsonArray out = new JsonArray();
			for (JsonElement e : StubServer.filter(s.arr("hdRecipes"), "credentialNum", req.str("credentialNum"))) {
				JsonObject r = new JsonObject();
				for (String f : new String[] { "recipeId", "recipeDate", "departName", "doctorName", "recipeStatus", "diagnose" }) {
					r.add(f, e.getAsJsonObject().get(f));
				}
				out.add(r);
			}
			return StubServer.ok(StubServer.items(out));
		});
		// one prescription: items[0] holds its settlement fields (absent while unsettled) and drugList[]
		s.route("jmpre/fdRecipe/queryRecipeDetailInfo.do", req -> {
			JsonArray out = new JsonArray();
			JsonObject r = StubServer.find(s.arr("hdRecipes"), "recipeId", req.str("recipeId"));
			if (r != null) {
				out.add(r);
			}
			return StubServer.ok(StubServer.items(out));
		});
	}
}
