/*
 * Tests the family members screen and the add-elder form against the backend. Tests that need
 * followed elders first make a new user with newUser and follow elders by calling SaveAttention
 * directly, then build the screen and read its adapter items. Long presses open the row's dialog
 * to make an elder default or delete it, and the add form is driven by filling its fields and
 * clicking add. Results are checked through toasts, finishing state, started intents and, after
 * adding, a GetAttention call.
 */
package com.renlavia.nurse.renlavia.activity;

import static com.renlavia.nurse.renlavia.Backend.call;
import static com.renlavia.nurse.renlavia.Backend.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renlavia.nurse.renlavia.Backend;
import com.renlavia.nurse.renlavia.R;
import com.renlavia.nurse.renlavia.activity.model.MyCareBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Family members: the list, default, delete, details, and adding an elder. */
@RunWith(RobolectricTestRunner.class)
public class UserCareTest {

    /**
     * Follows an elder for user with isDefault 0 by calling SaveAttention directly; the call
     * counts as successful when its reply contains 8000.
     */
    private static void follow(String user, String name, String idNumber, String relation) throws Exception {
        assertTrue(call("SaveAttention", "isDefault", "0", "attentionInfo", "{\"loginName\":\"" + user
                + "\",\"personName\":\"" + name + "\",\"personIDNumber\":\"" + idNumber
                + "\",\"relations\":\"" + relation + "\"}").contains("8000"));
    }

    private static String row(ListView list, int i) {
        MyCareBean.MyCare c = (MyCareBean.MyCare) list.getAdapter().getItem(i);
        // Joins relation, name and default flag, so the default mother reads 母亲:王秀英:1.
        return c.getRelations() + ":" + c.getName() + ":" + c.getIsDefault();
    }

    private static void longPress(ListView list, int position, int choice) {
        // Calls the long-click listener directly instead of sending touches, then clicks item
        // choice in the dialog it opens: 0 makes the row default and 1 deletes it.
        list.getOnItemLongClickListener().onItemLongClick(list, null, position, position);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
    }

    @Test
    public void listsFollowedEldersSetsDefaultDeletesAndOpensDetails() throws Exception {
        String user = newUser();
        follow(user, "王秀英", "320102194103120023", "母亲");
        follow(user, "李建国", "320104193811050036", "父亲");
        UserCareActivity a = Robolectric.buildActivity(UserCareActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_care);
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);
        // Although follow passes isDefault 0, the first elder followed is listed with flag 1, and
        // the reminder text is shown while there are rows.
        assertEquals("母亲:王秀英:1", row(list, 0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_remind).getVisibility());

        // Making row 1 default moves the father to the top with flag 1 and the mother down with 0.
        longPress(list, 1, 0);
        Backend.waitFor(() -> row(list, 0).equals("父亲:李建国:1"));
        assertEquals("母亲:王秀英:0", row(list, 1));

        // Clicking row 0 starts the details screen, built from that intent, with the father's
        // name, id number and district.
        list.performItemClick(null, 0, 0);
        Intent it = shadowOf(a).getNextStartedActivity();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class, it).setup().get();
        assertEquals("李建国", ((TextView) info.findViewById(R.id.name)).getText().toString());
        assertEquals("320104193811050036", ((TextView) info.findViewById(R.id.id_number)).getText().toString());
        assertEquals("秦淮区", ((TextView) info.findViewById(R.id.areashow)).getText().toString());

        // Deleting row 1, the mother, leaves only the father, still default.
        longPress(list, 1, 1);
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("父亲:李建国:1", row(list, 0));
    }

    @Test
    public void deletingTheLastElderEmptiesTheList() throws Exception {
        String user = newUser();
        follow(user, "张桂兰", "320102194506200044", "母亲");
        UserCareActivity a = Robolectric.buildActivity(UserCareActivity.class).setup().get();
        ListView list = a.findViewById(R.id.list_care);
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        // Deleting the only elder empties the adapter and hides the reminder text.
        longPress(list, 0, 1);
        View remind = a.findViewById(R.id.text_remind);
        Backend.waitFor(() -> remind.getVisibility() == View.GONE);
        assertEquals(0, list.getAdapter().getCount());
    }

    private static void add(UserAddCareActivity a, String id, String name, String relation) {
        ((EditText) a.findViewById(R.id.edit_userId)).setText(id);
        ((EditText) a.findViewById(R.id.edit_username)).setText(name);
        ((EditText) a.findViewById(R.id.edit_relation)).setText(relation);
        // The field checks run on this click, so each call to add shows its own toast.
        a.findViewById(R.id.btn_add).performClick();
    }

    @Test
    public void addingAnElderFollowsIt() throws Exception {
        String user = newUser();
        UserAddCareActivity a = Robolectric.buildActivity(UserAddCareActivity.class).setup().get();
        add(a, "320102194506200044", "张桂兰", "母亲");
        // The condition advances the looper by 100 ms on every check, so work posted after the
        // reply runs until the form finishes.
        Backend.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.isFinishing();
        });
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        // The elder added to a user with no followed elders is saved with relation 母亲 and default
        // flag 1.
        assertTrue(call("GetAttention", "userName", user, "isWeiXin", "0").contains("\"Relations\":\"母亲\",\"IsDefault\":\"1\""));
    }

    @Test
    public void emptyFieldsAndARefusalKeepTheFormOpen() throws Exception {
        String user = newUser();
        follow(user, "张桂兰", "320102194506200044", "母亲");
        UserAddCareActivity a = Robolectric.buildActivity(UserAddCareActivity.class).setup().get();
        // A single space is reported as empty, the same as an empty string, for the id number and
        // the relation.
        add(a, " ", "张桂兰", "母亲");
        assertEquals("老人身份证号码不能为空", ShadowToast.getTextOfLatestToast());
        add(a, "320102194506200044", "", "母亲");
        assertEquals("老人姓名不能为空", ShadowToast.getTextOfLatestToast());
        add(a, "320102194506200044", "张桂兰", " ");
        assertEquals("请输入与老人的关系", ShadowToast.getTextOfLatestToast());
        // Valid fields for an elder already followed are refused with a toast, and 300 ms later
        // the form is still open.
        add(a, "320102194506200044", "张桂兰", "母亲");
        Backend.waitFor(() -> "您已关注该老人，请勿重复关注".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(a.isFinishing());
    }

    @Test
    public void loggedOutItOpensTheLoginScreen() {
        // With Backend.use and no user, the form toasts and starts LoginActivity as soon as it
        // opens.
        Backend.use();
        UserAddCareActivity a = Robolectric.buildActivity(UserAddCareActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
