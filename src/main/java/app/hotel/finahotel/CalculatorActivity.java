/*
 * A numeric entry screen that builds a number as text in one EditText and returns it to the
 * calling activity as an "amount" result extra. Digit and point buttons append characters through
 * CalcNumberClick, one button drops the last character, one resets the field to "0", and one
 * closes the screen with no result.
 */
package app.hotel.finahotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class CalculatorActivity extends Activity {
	
	private EditText eText;
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_calculator);
		
		eText = (EditText) findViewById(R.id.txt_calc_res);
		
		Button closeButton = (Button) findViewById(R.id.calc_btn_close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v)
			{
				finish();
			}
		});
		
		Button removeButton = (Button) findViewById(R.id.calc_btn_clear);
		removeButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v)
			{
				String cur_text = eText.getText().toString();
				if (cur_text.isEmpty()) return;
				
				// Removing the last character never leaves the field blank: "12" becomes "1", then
				// "1" becomes "0".
				String t = cur_text.substring(0, cur_text.length() - 1);
				if (t.isEmpty()) t = "0";
				eText.setText(t);
			}
		});
		
		Button clearButton = (Button) findViewById(R.id.calc_btn_c);
		clearButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v)
			{
				eText.setText("0");
			}
		});
		
		Button okButton = (Button) findViewById(R.id.calc_btn_ok);
		okButton.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v)
			{
				String txt = eText.getText().toString();
				// Only the exact text "0" is held back; any other text, such as "0.5", is returned
				// with RESULT_OK under the "amount" key.
				if (txt.contentEquals("0")) return;
				
				Intent r_intent = new Intent();
				r_intent.putExtra("amount", txt);
				setResult(Activity.RESULT_OK, r_intent);
				finish();
			}
		});
		
	}
	
	/**
	 * Uses the pressed button's label as the character to add. A second "." is ignored, and a
	 * digit replaces a lone "0", so "0" then "7" gives "7", while "0" then "." gives "0.".
	 */
	public void CalcNumberClick(View target)
	{
		String cur_val = eText.getText().toString();
		String button_val = ((Button)target).getText().toString();
		String dest_val;
		
		if (button_val.contentEquals("."))
		{
			if (cur_val.contains("."))
				return;
			
			dest_val = cur_val + button_val; 
		}
		else {
			if (cur_val.contentEquals("0"))
				dest_val = button_val;
			else 
				dest_val = cur_val + button_val; 
		}
		
		eText.setText(dest_val);
		
	}

}
