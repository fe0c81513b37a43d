/*
 * Exercises the Information tab under Robolectric. Each test signs in a different mobile number,
 * opens MainActivity on that tab and waits for the news list. It then opens an article from a list
 * row or from the banner's current page. The row helpers lay a RecyclerView out at a fixed
 * 1080-pixel width so that its rows exist before they are read or clicked. `detail` waits until an
 * article's title and like count are both filled, so the assertions that follow read loaded text.
 */
package com.elrarix.whatspb.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrarix.whatspb.AppTestCase;
import com.elrarix.whatspb.MainActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.information.NewsDetailActivity;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Information tab's news list and banner, an article, its likes and comments. */
public class NewsTest extends AppTestCase {

    /** The Information tab of a newly signed-in user, its list loaded. */
    private MainActivity newsTab(String mobile) {
        signIn(mobile);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.tab_information);
        // The adapter fills asynchronously, so waiting for a non-zero count keeps the row lookups
        // that follow from running against an empty list.
        waitFor(() -> list(main).getAdapter().getItemCount() > 0);
        return main;
    }

    private static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.recyclerView);
    }

    /** Row i of a list, laid out. */
    private static View row(RecyclerView list, int i) {
        // An unlaid-out RecyclerView has no child views, so findViewByPosition would return null.
        // The unspecified height lets the list grow to hold all its rows, so any position can be
        // found, not only those within a screen's height.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.getLayoutManager().findViewByPosition(i);
    }

    private static String rowText(RecyclerView list, int i, int id) {
        // The view is cast to TextView. An id missing from the row ends in a NullPointerException,
        // not a failed assertion.
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    /** The article that this screen started, once its detail has come. */
    private static NewsDetailActivity detail(Activity from) {
        NewsDetailActivity detail = next(from, NewsDetailActivity.class);
        // Both fields must be non-empty before returning, so callers asserting on either one see
        // server text rather than the layout's initial values.
        waitFor(() -> text(detail, R.id.tv_title).length() > 0 && !text(detail, R.id.tv_zan).isEmpty());
        return detail;
    }

    private static NewsDetailActivity openRow(MainActivity main, int i) {
        // The click goes to the row's lin_layout child rather than to the row view itself.
        row(list(main), i).findViewById(R.id.lin_layout).performClick();
        return detail(main);
    }

    @Test
    public void theListAndTheBannerOpenArticlesAndAnArticleWithoutCommentsSaysSo() {
        MainActivity main = newsTab("13900020001");
        // The list holds four articles, and row 0's title and summary come from the first of them.
        assertEquals(4, list(main).getAdapter().getItemCount());
        assertEquals("夜跑注意事项", rowText(list(main), 0, R.id.tv_title));
        assertEquals("穿亮色衣物，选择熟悉的路线", rowText(list(main), 0, R.id.tv_context));

        NewsDetailActivity article = openRow(main, 1);
        assertEquals("跑后拉伸五个动作", text(article, R.id.tv_title));
        assertTrue(text(article, R.id.htmlView).startsWith("跑后花十分钟拉伸"));
        // The empty-comments tip becomes visible only after loading, so it is waited for before
        // its text and the zero comment count are checked.
        waitFor(() -> article.findViewById(R.id.lin_tip).getVisibility() == View.VISIBLE);
        assertEquals(article.getString(R.string.tip_no_data), text(article, R.id.tv_tip));
        assertEquals(0, list(article).getAdapter().getItemCount());

        Banner<?, ?> banner = main.findViewById(R.id.banner);
        waitFor(() -> banner.getRealCount() == 2);
        // ViewPager2 keeps its pages in an inner RecyclerView at child 0, so the current banner
        // page can be laid out and clicked through the same row helper used for lists.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        row(pages, banner.getCurrentItem()).performClick();
        assertEquals("春季跑步指南", text(detail(main), R.id.tv_title));
    }

    @Test
    public void theLikeTogglesTheIconAndTheCount() {
        NewsDetailActivity article = openRow(newsTab("13900020002"), 2);
        // The starting count is read from the screen, so the test does not depend on how many
        // likes the article already has.
        int likes = Integer.parseInt(text(article, R.id.tv_zan));
        ImageView icon = article.findViewById(R.id.image_zan);

        click(article, R.id.lin_zan);
        waitFor(() -> text(article, R.id.tv_zan).equals(String.valueOf(likes + 1)));
        // Robolectric's drawable shadow records the resource the drawable was created from, so the
        // icon is compared by mipmap id.
        assertEquals(R.mipmap.zan_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // A second tap must bring back both the original count and the unliked icon, which shows
        // the like acts as a toggle.
        click(article, R.id.lin_zan);
        waitFor(() -> text(article, R.id.tv_zan).equals(String.valueOf(likes)));
        assertEquals(R.mipmap.zan_no_icon, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aCommentIsStoredAndListedWhenTheArticleOpensAgainButAnEmptyOneIsNotSent() {
        MainActivity main = newsTab("13900020003");
        NewsDetailActivity article = openRow(main, 0);
        click(article, R.id.tv_comment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView input = dialog.findViewById(R.id.et_task_content);

        input.setText("   ");
        dialog.findViewById(R.id.tv_ok).performClick();
        // waitFor is used here as a 300 ms pause that polls until the deadline passes. Afterwards,
        // no toast and a still-open dialog show that the blank-only text was not sent.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        assertNull(ShadowToast.getLatestToast());
        assertTrue(dialog.isShowing());

        input.setText("开了头灯，安全多了");
        dialog.findViewById(R.id.tv_ok).performClick();
        // The toast is the signal that the real comment was accepted, and the dialog must have
        // closed by then.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(article.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // Opening row 0 again starts a new detail screen that loads the comment list afresh. The
        // expected name pairs the 跑友 prefix with the last four digits of the signed-in mobile, so
        // 13900020003 gives 0003.
        NewsDetailActivity again = openRow(main, 0);
        waitFor(() -> list(again).getAdapter().getItemCount() == 1);
        assertEquals("开了头灯，安全多了", rowText(list(again), 0, R.id.tv_comment));
        assertEquals("跑友0003", rowText(list(again), 0, R.id.tv_name));
    }
}
