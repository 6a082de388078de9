/*
 * Drives the description screen for one rent id: it waits for the saved text to load, checks that
 * the load request carried that id, edits the text, checks the live character counter, then saves
 * and checks that the posted form holds the new text and the id.
 */
package com.dalribex.owner;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalribex.R;
import com.dalribex.publish.CarDescription;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The owner rewrites the car's description on the first tab and saves it. */
@RunWith(RobolectricTestRunner.class)
public class CarDescriptionTest extends OwnerBackendTest {

	@Test
	public void descriptionLoadsAndTheEditedTextIsSaved() throws Exception {
		final CarDescription screen = Robolectric.buildActivity(CarDescription.class,
				new Intent().putExtra("rentid", "8802")).setup().get();
		final EditText text = (EditText) screen.findViewById(R.id.text_Description);
		// The text arrives asynchronously from /PublishCar/Description, so the test polls instead
		// of reading the field right after setup.
		waitUntil(() -> "车况良好，无烟车".equals(text.getText().toString()));
		assertEquals("8802", last("/PublishCar/Description").query.get("rentId"));

		text.setText("车况良好，无烟车，带儿童座椅");
		// The counter shows the edited text's length against a limit of 200; the new text is 14
		// characters, punctuation included.
		assertEquals("14/200字", ((TextView) screen.findViewById(R.id.textView2_num)).getText().toString());
		screen.findViewById(R.id.c_head_rightBtn).performClick();
		waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("车况良好，无烟车，带儿童座椅", last("/PublishCar/Description").form.get("content"));
		assertEquals("8802", last("/PublishCar/Description").form.get("rentId"));
	}
}
