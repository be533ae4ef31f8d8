/*
 * Checks that every layout inflates in a bare BaseActivity and that an entity's view mapping fills
 * and clears a row through view tags.
 */
package com.ellavo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ellavo.base.BaseActivity;
import com.ellavo.entity.QuestionEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(AppRunner.class)
public class LayoutsTest {

    /** Every layout of both R classes inflates with its widgets. */
    @Test
    public void everyLayoutInflates() throws Exception {
        new AppHost();
        // An activity built and set up by Robolectric supplies a themed context for inflating.
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Class<?> layouts : new Class<?>[]{R.layout.class, com.galrolor.baselibrary.R.layout.class}) {
            // The count floor makes sure reflection found the layout ids, so an empty class cannot
            // pass.
            assertTrue(layouts.getFields().length >= 76);
            // Each static int field is a layout id; the field name labels any failure.
            for (Field layout : layouts.getFields()) assertNotNull(layout.getName(), inflater.inflate(layout.getInt(null), null));
        }
    }

    /** The view mapping: a field and a getter fill text, a boolean the selected state, an empty field clears a reused row. */
    @Test
    public void viewMapping() {
        new AppHost();
        Activity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(R.layout.cell_question, null);
        QuestionEntity voice = new QuestionEntity();
        voice.title = "腰痛怎么灸";
        voice.sound = "/upload/sound/q2.wav";
        voice.comments = 3;
        // Text views tagged with a field name or a getter name get those values, and the non-null
        // sound selects v_app_sound.
        voice.getViewMapping().bind(row);
        assertEquals("腰痛怎么灸", ((TextView) row.findViewWithTag("title")).getText().toString());
        assertEquals(voice.getCommStr(), ((TextView) row.findViewWithTag("getCommStr")).getText().toString());
        assertTrue(voice.getCommStr().contains("3"));
        assertTrue(row.findViewById(R.id.v_app_sound).isSelected());

        // Binding an empty entity to the same row empties the title and clears the selection, as a
        // reused row needs.
        new QuestionEntity().getViewMapping().bind(row);
        assertEquals("", ((TextView) row.findViewWithTag("title")).getText().toString());
        assertFalse(row.findViewById(R.id.v_app_sound).isSelected());
    }
}
