/*
 * Drives the FAQ screens end to end. The sub-category list loads, and tapping a row starts the
 * question screen with that row's title as its header. Each question row holds a nested list of
 * numbered answers that folds and unfolds on tap, and tapping an answer's image starts the
 * full-screen image screen. Each screen is built from the intent the previous one started, so the
 * assertions follow the user's path in order.
 */
package com.sytafen.hmplclub.activities;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sytafen.hmplclub.R;
import com.sytafen.hmplclub.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static com.sytafen.hmplclub.activities.QueryDashboardActivityTest.click;
import static com.sytafen.hmplclub.activities.QueryDashboardActivityTest.rowTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FaqSubCatActivityTest {

    @Before
    public void setUp() {
        TestSupport.server();
    }

    @Test
    public void opensASubCategoryWhoseNumberedAnswersFoldAndOpenTheirImage() {
        FaqSubCatActivity subCategories = Robolectric.buildActivity(FaqSubCatActivity.class).setup().get();
        RecyclerView list = subCategories.findViewById(R.id.recycle_faq_sub_category);
        // The list has no adapter until its data has loaded, so the test waits for one and then
        // lays the list out so that rows exist to read and click.
        TestSupport.idleUntil(() -> list.getAdapter() != null);
        TestSupport.layOut(list);
        assertEquals(Arrays.asList("Account", "Payouts", "Orders"), rowTexts(list, R.id.title_text));
        click(list, 0, R.id.layout_club_cat_sub_cat);
        Intent next = shadowOf(subCategories).getNextStartedActivity();
        assertEquals(FAQSActivity.class.getName(), next.getComponent().getClassName());

        // Building FAQSActivity from the captured intent carries over whatever extras the
        // sub-category tap put in it, which is how the header comes to read Account.
        FAQSActivity faqs = Robolectric.buildActivity(FAQSActivity.class, next).setup().get();
        assertEquals("Account", ((TextView) faqs.findViewById(R.id.text_header)).getText().toString());
        RecyclerView questions = faqs.findViewById(R.id.recycle_faqs);
        TestSupport.idleUntil(() -> questions.getAdapter() != null);
        TestSupport.layOut(questions);
        assertEquals(Arrays.asList("How do I reset my password?", "Where is my profile?"), rowTexts(questions, R.id.text_faq_question));
        // The answers are a nested list inside the first question's row, and each text carries its
        // position as a prefix, so the second answer begins with 2 and a spaced dot.
        RecyclerView answers = questions.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recycle_faq_answer);
        assertEquals(Arrays.asList("1 . Ask your area manager to reset it.", "2 . Sign in again with the new password."),
                rowTexts(answers, R.id.text_faq_answer));
        // The answers start unfolded, so the first tap hides them and the second shows them again.
        click(questions, 0, R.id.layout_faq);
        assertEquals(View.GONE, answers.getVisibility());
        click(questions, 0, R.id.layout_faq);
        assertEquals(View.VISIBLE, answers.getVisibility());

        click(answers, 1, R.id.answer_image);
        Intent image = shadowOf(faqs).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), image.getComponent().getClassName());
        assertTrue(image.getStringExtra("image").endsWith("/files/grey.png"));
    }
}
