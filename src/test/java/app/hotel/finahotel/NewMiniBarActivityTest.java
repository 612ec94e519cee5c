/*
 * Follows the minibar flow. A room is picked, then a product is added through ProductsActivity and
 * CalculatorActivity, each started for a result and answered back with returnResult. The row's
 * quantity is edited and the minibar is saved to HotelService. Separate tests check the
 * calculator's input rules on their own, and the product search with a quoted query and a product
 * already chosen.
 */
package app.hotel.finahotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class NewMiniBarActivityTest extends HotelTestBase {

	/**
	 * Reads a TextView from a row the list has laid out, by its position among the list's
	 * children.
	 */
	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
	}

	@Test
	public void consumptionIsSavedForTheRoom() throws Exception {
		tapMenu(startAndSync(), 0);
		NewMiniBarActivity minibar = started(NewMiniBarActivity.class);

		shadowOf(minibar).clickMenuItem(R.id.action_product_add);
		// With no room chosen yet, the add item starts no activity.
		assertNull(shadowOf(app).peekNextStartedActivity());

		minibar.findViewById(R.id.txtRoomName).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(minibar).clickMenuItem(R.id.action_product_add);
		Intent productsRequest = shadowOf(app).peekNextStartedActivity();
		ProductsActivity products = started(ProductsActivity.class);
		ListView productList = (ListView) products.findViewById(R.id.lvProducts);
		// There are four products from the synced data. HotelService later records the one at
		// position 2 as product id 3.
		assertEquals(4, productList.getCount());
		assertEquals("ლუდი", text(productList, 2, android.R.id.text1));

		shadowOf(productList).performItemClick(2);
		Intent calculatorRequest = shadowOf(app).peekNextStartedActivity();
		CalculatorActivity calculator = started(CalculatorActivity.class);
		calculator.findViewById(R.id.calc_btn_2).performClick();
		calculator.findViewById(R.id.calc_btn_ok).performClick();
		// Results go back in reverse order: from the calculator to the products screen, then from
		// the products screen to the minibar screen.
		returnResult(calculator, calculatorRequest, products);
		returnResult(products, productsRequest, minibar);

		ListView rows = (ListView) minibar.findViewById(R.id.lvMniBarProds);
		assertEquals("ლუდი", text(rows, 0, R.id.listMiniBartxtName));
		assertEquals("2", text(rows, 0, R.id.listMiniBartxtQuantity));

		shadowOf(rows).performItemClick(0);
		// Item 0 of the row's menu opens the quantity dialog, whose content view is the EditText.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		AlertDialog quantity = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(quantity).getView()).setText("3");
		quantity.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("3", text(rows, 0, R.id.listMiniBartxtQuantity));

		shadowOf(minibar).clickMenuItem(R.id.action_minibar_save);
		// Save asks for confirmation first, and the positive button sends the package.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();

		assertTrue(minibar.isFinishing());
		// The value is 3.0, not 5.0, so the edit replaced the row's quantity of 2 rather than
		// adding to it. Room 101 is position 0 of the room dialog.
		assertEquals(Map.of(3, 3.0), service.minibar(101));
	}

	/**
	 * Depth-first search that checks the view itself before its children and returns the first
	 * match of that type, or null if none matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	/** Presses the calculator's button with that label. */
	private static void press(CalculatorActivity calculator, String label) {
		ArrayList<View> found = new ArrayList<View>();
		// findViewsWithText also matches buttons whose text only contains the label, ignoring
		// case. The exact equals check below keeps a press to the one intended button, and each
		// exact match is clicked.
		calculator.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		for (View view : found)
			if (view instanceof Button && ((Button) view).getText().toString().equals(label))
				view.performClick();
	}

	@Test
	public void calculatorRules() {
		// Built directly with no intent, since these checks hand no result back.
		CalculatorActivity calculator = Robolectric.buildActivity(CalculatorActivity.class).setup().get();
		EditText display = (EditText) calculator.findViewById(R.id.txt_calc_res);

		press(calculator, "0");
		press(calculator, "5");
		// A leading 0 is replaced, so pressing 0 and then 5 shows 5.
		assertEquals("5", display.getText().toString());
		press(calculator, ".");
		// A second point is ignored while the number already has one.
		press(calculator, ".");
		press(calculator, "2");
		assertEquals("5.2", display.getText().toString());
		for (int i = 0; i < 3; i++)
			press(calculator, "←");
		// Three deletions empty "5.2", and the display falls back to "0" rather than staying
		// blank.
		assertEquals("0", display.getText().toString());
		press(calculator, "OK");
		// OK with 0 on the display does not finish the screen.
		assertFalse(calculator.isFinishing());
		press(calculator, "7");
		// C resets the entered 7 to 0.
		press(calculator, "C");
		assertEquals("0", display.getText().toString());
	}

	@Test
	public void searchWithAQuoteFiltersTheProducts() throws Exception {
		startAndSync();
		HashMap<String, String> chosen = new HashMap<String, String>(Map.of("_id", "4", "name", "Jack Daniel's", "quantity", "1"));
		// cur_array carries the products already on the minibar screen. Here product 4, Jack
		// Daniel's, is passed as chosen with quantity 1.
		Intent intent = new Intent(app, ProductsActivity.class).putExtra("cur_array", new ArrayList<HashMap<String, String>>(List.of(chosen)));
		ProductsActivity products = Robolectric.buildActivity(ProductsActivity.class, intent).setup().get();
		idle();
		ListView list = (ListView) products.findViewById(R.id.lvProducts);
		int grey = app.getColor(android.R.color.darker_gray);
		// The first row is darker_gray and the second row's ColorDrawable has colour 0. This
		// checks the marking driven by cur_array.
		assertEquals(grey, ((ColorDrawable) list.getChildAt(0).getBackground()).getColor());
		assertEquals(0, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());

		SearchView search = find(products.getWindow().getDecorView(), SearchView.class);
		// The query holds a single quote, which the filter must take as a plain character. One row
		// remains.
		search.setQuery("l's", false);
		idle();

		assertEquals(1, list.getCount());
		assertEquals("Jack Daniel's", text(list, 0, android.R.id.text1));
	}
}
