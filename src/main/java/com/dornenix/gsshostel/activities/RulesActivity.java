/*
 * Shows the hostel rules as an expandable list of four groups, under a toolbar whose back arrow
 * closes the screen. An ExpandableListAdapter receives a list of group titles and a map from each
 * title to its rule texts. prepareListData builds both structures in memory from fixed strings, so
 * nothing is loaded from storage or the network. The order of the groups comes from
 * listDataHeader, while the map only supplies each group's children.
 */
package com.dornenix.gsshostel.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;

import com.dornenix.gsshostel.R;
import com.dornenix.gsshostel.adapter.ExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Extends plain Activity, so the toolbar is used only as an ordinary view with its own title and
 * navigation listener, not installed as an action bar.
 */
public class RulesActivity extends Activity {

    Toolbar toolbar;
    ExpandableListAdapter listAdapter;
    ExpandableListView expListView;
    /**
     * Group titles in display order; position i in this list is group i on screen.
     */
    List<String> listDataHeader;
    /**
     * Children are keyed by the title string itself, so each title must be unique, or a later put
     * would replace an earlier group's rules.
     */
    HashMap<String, List<String>> listDataChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Rules & Regulations");
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_black_24dp);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The view id must exist in activity_rules, or findViewById returns null and setAdapter
        // below throws.
        expListView = findViewById(R.id.lvExp);

        // preparing list data
        prepareListData();

        // Must come after prepareListData, because the adapter receives the two fields that method
        // assigns; built earlier, both would still be null.
        listAdapter = new ExpandableListAdapter(this, listDataHeader, listDataChild);

        // setting list adapter
        expListView.setAdapter(listAdapter);
    }


	/*
     * Preparing the list data
	 */

    private void prepareListData() {
        // Fresh collections are made on each call, so recreating the activity builds the lists
        // from scratch rather than adding to old ones.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding header data
        listDataHeader.add("General Rules");
        // The four add calls fix the header positions 0 to 3 that the puts at the end rely on.
        listDataHeader.add("Mess Rules");
        listDataHeader.add("Room Rules");
        listDataHeader.add("Rules for Fees");

        // Adding child data in General rules
        List<String> generalRules = new ArrayList<String>();
        // Seventeen general rules follow; each string becomes one child row, and a text split
        // across source lines is joined by concatenation into a single row.
        generalRules.add("The visiting hours of the hostel is from 10:00 AM to 7:00 PM.");
        generalRules.add("Student will be held responsible for any kind of loss or damage to the hostel.");
        generalRules.add("Ragging in any form is strictly prohibited.");
        generalRules.add("The In and Out time of hostel is 7:30 PM and 6:00 AM respectively which " +
                "should be properly punched or entered in and In and Out register duly. Negligence agains" +
                "t it can result to severe fine or suspension.");
        generalRules.add("The Student has to carry hostel identity card provided by the hostel with them " +
                "and produce the same as on demand.");
        generalRules.add("Only mother and real sister is allowed to enter the hostel room for a period of not exceeding one hour at a time .Parents & blood relation can meet them in visitor rooms.");
        generalRules.add("Prior written permission and a message from registered mobile no. either of one" +
                " parents is required for student’s night out which has to be followed also on retur" +
                "ning back . The student has to duly fulfill the night out form.");
        generalRules.add("Written declaration by parents and coaching institute is required for late permission of classes which can be extended only till 9:15 PM.");
        generalRules.add("Students should behave well with the staff. Any misbehavior or slang language " +
                "will be strictly punished. Bribing hostel staff or engaging them in personal service is strictly an offence.");

        generalRules.add("Only Authorized male visitors are allowed in the campus.");
        generalRules.add("Residents are not supposed to be dropped or picked by any of their  male  friends.");
        generalRules.add("Fine will be charged on the loss of  keys  provided to the students.");
        generalRules.add("Intoxication of any kind is strictly prohibited and can result in immediate suspension.");
        generalRules.add("Every student is supposed to attend the daily evening prayer session held at hostel temple.");
        generalRules.add("Student has to park their vehicle in a synchronized and disciplined way.");
        generalRules.add("The Student should maintain the decorum of the hostel by dressing up in an " +
                "appropriate manner, especially in common place.");

        generalRules.add("Admission will be only approved by management. Depositing money without approved will not be accepted.Before filling up the from please talk to mob no: 9000000000.");

        // Adding child data in Mess Rules
        List<String> messRules = new ArrayList<String>();
        // Nine mess rules follow, each one child row under the second header.
        messRules.add("Maple Residency is a pure veg. campus. Eating non-veg food inside the campus " +
                "is strictly prohibited.");
        messRules.add("Mess is compulsory for every student.");
        messRules.add("The food will be served in mess only.");
        messRules.add("Mess will be off on every 2nd  Saturday  at dinner time.");
        messRules.add("Hostilites  are not suppose to take food and utensils to their room.");
        messRules.add("Leaving food in the plates is considered as an offence.");
        messRules.add("Students are not allowed to use mess refrigerator for personal use.");
        messRules.add("The students who are taking breakfast and lunch in mess they are not suppose to t" +
                "ake Tiffin.");
        messRules.add("Information regarding Tiffin has to be given in written in tiffin register along " +
                "with timings and number of chappattis.");

        // Adding child data in Room Rules
        List<String> roomRules = new ArrayList<String>();
        // Twelve room rules follow, each one child row under the third header.
        roomRules.add("Rooms duly allotted to a resident cannot be changed without prior approval of the warden.");
        roomRules.add("Residents will be accountable for defacing or disfiguring the wall of the" +
                " rooms.");
        roomRules.add("No resident is allowed to keep any guest or visitor in her room.");
        roomRules.add("Residents must keep their rooms bathroom and surrounding clean and tidy. " +
                "Littering hostel campus will be considered as a gross of indiscipline.");
        roomRules.add("The student themselves is responsible for any loss of her belongings she can't" +
                " claim any staff or co-occupants without proof.");
        roomRules.add("No students Shall carry any activity which may cause annoyance to the roommates.");
        roomRules.add("The AC of the rooms will be functional on time basis. If found it using beyond " +
                "time can lead to severe fine. Any type of cooking inside the room is strictly pro" +
                "hibited.");
        roomRules.add("Residents are suppose to switch off light and fan before leaving the room. Contra" +
                "ry to which they will be severely penalized.");
        roomRules.add("The residents are not allowed to leave the room after 10:30 PM.");
        roomRules.add("On Found absent during roll call, the student  will be severely  penalized.");
        roomRules.add("The residents has to take bath before 11 AM. The bathroom  shall remain closed f" +
                "rom 11:00 AM to 5:00 PM.");
        roomRules.add("Use of electrical appliances immersion rod,  iron, hair dryer, hotplate, stove, " +
                "induction, electric kettle, cooler, T.V., tape recorder, laptop or computer is s" +
                "trictly prohibited. One can use music system at low volume after getting consent f" +
                "rom fellow resident.");


        // Adding child data in Rules for Fees
        List<String> feeRules = new ArrayList<String>();
        // Six fee rules follow, each one child row under the fourth header.
        feeRules.add("The fees will be only accepted through bank no cash payment is allowed.");
        feeRules.add("The Student has to deposit fees in the stipulated time period.");
        feeRules.add("The fees of four month shall be paid together.");
        feeRules.add("Last date for fees payment is 5th of the month.");
        feeRules.add("From fifth onwards late fees will be charged lastly till 10th of the month.");
        feeRules.add("Non payment of fees after 10th  can result in suspension.");


        // get(0) to get(3) tie each list to the header added at that position, so reordering the
        // header adds changes which rules appear under which title.
        listDataChild.put(listDataHeader.get(0), generalRules); // Header, Child data
        listDataChild.put(listDataHeader.get(1), messRules);
        listDataChild.put(listDataHeader.get(2), roomRules);
        listDataChild.put(listDataHeader.get(3), feeRules);
    }
}
