/*
 * Checks that the rules screen's expandable list has four named groups with their rule counts and
 * renders a header and a rule, and that tapping the contact number opens the dialer with that
 * number.
 */
package com.dornenix.gsshostel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dornenix.gsshostel.activities.ContactUsActivity;
import com.dornenix.gsshostel.activities.RulesActivity;

import org.junit.Test;

/** The rules and the contact screen. */
public class InfoScreensTest extends AppTestBase {

    @Test
    public void rulesListFourGroupsWithTheirRules() {
        RulesActivity activity = open(RulesActivity.class);
        ExpandableListView list = activity.findViewById(R.id.lvExp);
        ExpandableListAdapter rules = list.getExpandableListAdapter();
        String[] groups = {"General Rules", "Mess Rules", "Room Rules", "Rules for Fees"};
        // Rules per group, in the same order as the group titles above.
        int[] counts = {17, 9, 12, 6};
        assertEquals(4, rules.getGroupCount());
        for (int g = 0; g < 4; g++) {
            assertEquals(groups[g], rules.getGroup(g));
            assertEquals(counts[g], rules.getChildrenCount(g));
        }
        // A null convertView makes the adapter inflate fresh rows; child 3 of group 3 is the
        // fourth rule under the fees heading.
        TextView header = (TextView) rules.getGroupView(3, false, null, list).findViewById(R.id.lblListHeader);
        TextView rule = (TextView) rules.getChildView(3, 3, false, null, list).findViewById(R.id.lblListItem);
        assertEquals("Rules for Fees", header.getText().toString());
        assertEquals("Last date for fees payment is 5th of the month.", rule.getText().toString());
    }

    @Test
    public void contactNumberOpensTheDialer() {
        ContactUsActivity activity = open(ContactUsActivity.class);
        activity.findViewById(R.id.call_us).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        // ACTION_DIAL only opens the dialer with the number filled in, so no call permission is
        // involved.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9000000000", dial.getDataString());
    }
}
