/*
 * Shows a list of reward missions in a themed panel and lets the user claim them. All mission
 * progress lives in the USER_DATA shared preferences: tier counters for caught pirates, cards
 * scratched today and winnings today, per-day claim dates that reset the two daily tiers, and one
 * boolean per app-install mission. hasUnclaimedBonus checks the same conditions without building
 * any views. refreshItems rebuilds the item list and adapter. handleItemAction advances a tier or
 * marks an install claimed, patches the list in place and reports to the BonusCallback. Views are
 * bound only in onFinishInflate, so refreshItems and setTheme depend on inflation having finished.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dorlador.fl.R;

import java.util.ArrayList;
import java.util.List;

import app.common.ClickTracker;
import app.common.ScratchGameStore;

import app.data.AppSettings;
import app.data.BonusAdapter;
import app.data.MissionFactory;
import app.data.MissionInfo;

import battle.BattleTables;

/**
 * Meant to be inflated from a layout that contains the blood, cobweb and bonus list views looked
 * up in initViews; the header and footer rows come from their own layouts.
 */
public class BonusShowcase extends RelativeLayout {
	/**
	 * May stay null; every call through it is guarded by a null check.
	 */
	private BonusCallback callBack;
	private BonusAdapter adapter;
	/**
	 * Null until refreshItems(false) runs. Once built, index 0 holds the play-video item (id 999),
	 * which setVideoReady relies on.
	 */
	private List<MissionInfo> items = null;
	private RelativeLayout rootLayout;
	private RelativeLayout headerLayout;
	private ScaledImageView bloodTopView;
	private View cobwebTopView;
	private View spiderView;
	private View headerTitleBg;
	private View snowCoverView;
	private LinearLayout footerLayout;
	/**
	 * Read when the video item is created in refreshItems and when setVideoReady updates that
	 * item.
	 */
	private boolean videoReady;
	private Context context;
	/**
	 * Bound to the looper of the thread that constructs the view; setVideoReady posts its list
	 * update here.
	 */
	private Handler handler;
	private ListView bonusListView;

	/**
	 * The two-argument constructor is the one layout inflation calls; views are not bound yet at
	 * this point.
	 */
	public BonusShowcase(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		this.handler = new Handler();
	}
    /**
     * Returns true as soon as any mission is claimable, checking pirates, then today's scratched
     * cards, then today's winnings, then the six install missions. It also writes the daily tier
     * resets to preferences as a side effect, so refreshItems later sees the same reset. Example:
     * level 2 with 12 pirates caught gives 12 >= 10, so it returns true without checking further.
     */
    public static boolean hasUnclaimedBonus(Context activity) {
    	SharedPreferences pref = activity.getSharedPreferences(
				"USER_DATA",
				android.content.Context.MODE_PRIVATE);
		if(pref==null)return false;
		int level=0;
		level = pref.getInt("CATCH_PIRATES_LEVEL", 0);
		int catch_pirate_count=BattleTables.getCaughtPirateCount(activity); 
		boolean levelReach=false;
		// Threshold is 2 at level 0 and 5 times the level from 1 to 14, matching
		// handleItemAction's table. A level of 15 or more matches no case and leaves levelReach
		// false.
		switch(level){
		case 0:
			levelReach=(catch_pirate_count>=2);
			break;
		case 1:
			levelReach=(catch_pirate_count>=5);
			break;
		case 2:
			levelReach=(catch_pirate_count>=10);
			break;
		case 3:
			levelReach=(catch_pirate_count>=15);
			break;
		case 4:
			levelReach=(catch_pirate_count>=20);
			break;
		case 5:
			levelReach=(catch_pirate_count>=25);
			break;
		case 6:
			levelReach=(catch_pirate_count>=30);
			break;
		case 7:
			levelReach=(catch_pirate_count>=35);
			break;
		case 8:
			levelReach=(catch_pirate_count>=40);
			break;
		case 9:
			levelReach=(catch_pirate_count>=45);
			break;
		case 10:
			levelReach=(catch_pirate_count>=50);
			break;
		case 11:
			levelReach=(catch_pirate_count>=55);
			break;
		case 12:
			levelReach=(catch_pirate_count>=60);
			break;
		case 13:
			levelReach=(catch_pirate_count>=65);
			break;
		case 14:
			levelReach=(catch_pirate_count>=70);
			break;
		}
		if(levelReach) return true;

		// A claim date other than today means the scratched-card tier belongs to an earlier day,
		// so it drops back to 0 before being read on the next line.
		long timestamp=pref.getLong("SCRATCHED_CARDS_CLAIM_TIMESTAMP", 0);
		if(ScratchGameStore.getStatsTodayDate(activity)!=timestamp)
			pref.edit().putInt("SCRATCHED_CARDS_LEVEL", 0).apply();
		level=pref.getInt("SCRATCHED_CARDS_LEVEL", 0);
		int scratched_cards_Today=ScratchGameStore.getStatsTodayTotalTickets(activity);
		boolean catchedTodayReach=false;
		// Daily scratched-card thresholds are 50, 100, 250, 500 and 1000; any level above 4 can
		// never be reached today.
		switch(level){
			case 0:
				catchedTodayReach=(scratched_cards_Today>=50);
				break;
			case 1:
				catchedTodayReach=(scratched_cards_Today>=100);
				break;
			case 2:
				catchedTodayReach=(scratched_cards_Today>=250);
				break;
			case 3:
				catchedTodayReach=(scratched_cards_Today>=500);
				break;
			case 4:
				catchedTodayReach=(scratched_cards_Today>=1000);
				break;
		}	
		if(catchedTodayReach) return true;	
		
		timestamp=pref.getLong("MISSION_WIN_CLAIM_TIMESTAMP", 0);
		if(ScratchGameStore.getStatsTodayDate(activity)!=timestamp)
			pref.edit().putInt("WIN_LEVEL", 0).apply();
		level=pref.getInt("WIN_LEVEL", 0);
		int todayWinnings=ScratchGameStore.getStatsTodayWinning(activity);
		boolean winnerReach=false;
		// Daily winnings thresholds are 5000, 20000, 50000, 100000 and 500000, reset by the same
		// date comparison as the scratched cards.
		switch(level){
		case 0:
			winnerReach=(todayWinnings>=5000);
			break;
		case 1:
			winnerReach=(todayWinnings>=20000);
			break;
		case 2:
			winnerReach=(todayWinnings>=50000);
			break;
		case 3:
			winnerReach=(todayWinnings>=100000);
			break;
		case 4:
			winnerReach=(todayWinnings>=500000);
			break;
		}
		if(winnerReach) return true;

		// an installed app whose mission was not claimed yet
		boolean claimed;
		boolean installed;
		// An install mission counts here only when its flag is still false and its package is
		// installed. refreshItems, by contrast, lists unclaimed ones whether installed or not.
		claimed=pref.getBoolean("MISSION_AP_LV2", false);
		installed=ScratchGameStore.isPackageInstalled(activity, "com.gammaworks.las_vegas");
		if(!claimed && installed) return true;

		claimed=pref.getBoolean("MISSION_AP_CLASSIC", false);
		installed=ScratchGameStore.isPackageInstalled(activity, "com.alphaworks.guaguahappy_classic");
		if(!claimed && installed) return true;

		claimed=pref.getBoolean("MISSION_AP_LV", false);
		installed=ScratchGameStore.isPackageInstalled(activity, "com.alphaworks.scratchfun_lasvegas");
		if(!claimed && installed) return true;

		claimed=pref.getBoolean("MISSION_AP_NY", false);
		installed=ScratchGameStore.isPackageInstalled(activity, "com.betaworks.scratchfun_chinese_new_year");
		if(!claimed && installed) return true;

		claimed=pref.getBoolean("MISSION_AP_EVO", false);
		installed=ScratchGameStore.isPackageInstalled(activity, "com.betaworks.scratchfun_xmas");
		if(!claimed && installed) return true;

		claimed=pref.getBoolean("MISSION_AP_ILLUSTRATOR", false);
		installed=ScratchGameStore.isPackageInstalled(activity, "com.alphaworks.guaguahappy");
		if(!claimed && installed) return true;

		return false;
    }
	/**
	 * Looks up the child views and attaches the header and footer rows. Both are inflated with no
	 * parent and added to the list before any adapter is set, which older Android versions
	 * required for header views.
	 */
	private void initViews(){
		rootLayout= this;
		bloodTopView=(ScaledImageView) findViewById(R.id.id_blood_top);
		cobwebTopView=rootLayout.findViewById(R.id.id_cobweb_top);
		bonusListView=(ListView) rootLayout.findViewById(R.id.id_bonus_listview);
		headerLayout=(RelativeLayout) LayoutInflater.from(context).inflate(R.layout.fragment_bonus_header, null);
		headerTitleBg=headerLayout.findViewById(R.id.id_header_title_bg);
		spiderView=headerLayout.findViewById(R.id.id_spider);
		snowCoverView=headerLayout.findViewById(R.id.id_snow_cover);
		footerLayout=(LinearLayout)LayoutInflater.from(context).inflate(R.layout.fragment_footer_margin, null);
		bonusListView.addHeaderView(headerLayout);
		bonusListView.addFooterView(footerLayout);
	}
	
	/**
	 * With onlyUpdate false, it starts a new list containing just the video item. With true, it
	 * reuses the existing list, which therefore must already exist. It then appends at most one
	 * pirate item, one scratched-card item and one winnings item, followed by each unclaimed
	 * install mission, in that order, and binds a fresh adapter.
	 */
	public void refreshItems(boolean onlyUpdate) {
		if(!onlyUpdate){
			items= new ArrayList<MissionInfo>();
			MissionInfo clickPlayVideo=MissionFactory.createMissionInfoSimple(
					context,999,videoReady);
			items.add(clickPlayVideo);
		}
		// keep only the video item at the top of the list
		for(int j=1,count=items.size();j<count;j++){
			// Always index 1, because each removal shifts the rest down. With count fixed before
			// the loop, size minus 1 removals leave only the item at index 0; for example, a size
			// of 5 means 4 removals.
			items.remove(1);
		}
		SharedPreferences pref = context.getSharedPreferences(
				"USER_DATA",
				android.content.Context.MODE_PRIVATE);
		if(pref!=null){

			int level,target;
			boolean reached;
			long lastclaimTimestamp;
			
			// Count, level and thresholds match hasUnclaimedBonus.
			int catch_pirate_count=BattleTables.getCaughtPirateCount(context);
			level=pref.getInt("CATCH_PIRATES_LEVEL", 0);
			// Mission id is 1010 plus the level, so level 3 with 12 caught adds 1013 with progress
			// 12 and reached false (12 < 15). A level above 14 adds no pirate item.
			switch(level){
				case 0: 
					target=2;
					reached=(catch_pirate_count>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1010,catch_pirate_count,reached));
					break;
				case 1:
					target=5;
					reached=(catch_pirate_count>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1011,catch_pirate_count,reached));
					break;
				case 2:
					target=10;
					reached=(catch_pirate_count>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1012,catch_pirate_count,reached));
					break;
				case 3:
					target=15;
					reached=(catch_pirate_count>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1013,catch_pirate_count,reached));
					break;
				case 4:
					target=20;
					reached=(catch_pirate_count>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1014,catch_pirate_count,reached));
					break;
				case 5:
					target=25;
					reached=(catch_pirate_count>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1015,catch_pirate_count,reached));
					break;
				case 6:
					target=30;
					reached=(catch_pirate_count>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1016,catch_pirate_count,reached));
					break;
				case 7:
					target=35;
					reached=(catch_pirate_count>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1017,catch_pirate_count,reached));
					break;
				case 8:
					target=40;
					reached=(catch_pirate_count>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1018,catch_pirate_count,reached));
					break;
				case 9:
					target=45;
					reached=(catch_pirate_count>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1019,catch_pirate_count,reached));
					break;
				case 10:
					target=50;
					reached=(catch_pirate_count>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1020,catch_pirate_count,reached));
					break;
				case 11:
					target=55;
					reached=(catch_pirate_count>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1021,catch_pirate_count,reached));
					break;
				case 12:
					target=60;
					reached=(catch_pirate_count>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1022,catch_pirate_count,reached));
					break;
				case 13:
					target=65;
					reached=(catch_pirate_count>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1023,catch_pirate_count,reached));
					break;
				case 14:
					target=70;
					reached=(catch_pirate_count>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1024,catch_pirate_count,reached));
					break;
			}
			
			lastclaimTimestamp=pref.getLong("SCRATCHED_CARDS_CLAIM_TIMESTAMP", 0);
			// Same daily reset as in hasUnclaimedBonus. The item id is 1005 plus the level, and
			// progress is today's ticket count.
			if(ScratchGameStore.getStatsTodayDate(context)!=lastclaimTimestamp)
				pref.edit().putInt("SCRATCHED_CARDS_LEVEL", 0).apply();
			level=pref.getInt("SCRATCHED_CARDS_LEVEL", 0);
			int scratched_cards_Today=ScratchGameStore.getStatsTodayTotalTickets(context);
			switch(level){
				case 0:
					target=50;
					reached=(scratched_cards_Today>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1005,scratched_cards_Today,reached));
					break;
				case 1:
					target=100;
					reached=(scratched_cards_Today>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1006,scratched_cards_Today,reached));
					break;
				case 2:
					target=250;
					reached=(scratched_cards_Today>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1007,scratched_cards_Today,reached));
					break;
				case 3:
					target=500;
					reached=(scratched_cards_Today>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1008,scratched_cards_Today,reached));
					break;
				case 4:
					target=1000;
					reached=(scratched_cards_Today>=target);
					items.add(MissionFactory.createMissionInfo(context,
							1009,scratched_cards_Today,reached));
					break;
			}		

			lastclaimTimestamp=pref.getLong("MISSION_WIN_CLAIM_TIMESTAMP", 0);
			if(ScratchGameStore.getStatsTodayDate(context)!=lastclaimTimestamp)
				pref.edit().putInt("WIN_LEVEL", 0).apply();
			level=pref.getInt("WIN_LEVEL", 0);
			int todayWinnings=ScratchGameStore.getStatsTodayWinning(context);
			// Winnings items use the simple factory, so they carry no progress number. The id is
			// 1000 plus the level.
			switch(level){
				case 0:
					reached=(todayWinnings>=5000);
					items.add(MissionFactory.createMissionInfoSimple(context,
							1000,reached));
					break;
				case 1:
					reached=(todayWinnings>=20000);
					items.add(MissionFactory.createMissionInfoSimple(context,
							1001,reached));
					break;
				case 2:
					reached=(todayWinnings>=50000);
					items.add(MissionFactory.createMissionInfoSimple(context,
							1002,reached));
					break;
				case 3:
					reached=(todayWinnings>=100000);
					items.add(MissionFactory.createMissionInfoSimple(context,
							1003,reached));
					break;
				case 4:
					reached=(todayWinnings>=500000);
					items.add(MissionFactory.createMissionInfoSimple(context,
							1004,reached));
					break;
			}		

			boolean claimed;
			boolean installed;
			// Unclaimed install missions are listed regardless of install state. The installed
			// flag is handed to the factory with the item.
			claimed=pref.getBoolean("MISSION_AP_LV2", false);
			installed=ScratchGameStore.isPackageInstalled(context, "com.gammaworks.las_vegas");
			if(!claimed)
				items.add(MissionFactory.createMissionInfoWithAction(context, 
						103,true,installed));

			claimed=pref.getBoolean("MISSION_AP_CLASSIC", false);
			installed=ScratchGameStore.isPackageInstalled(context, "com.alphaworks.guaguahappy_classic");
			if(!claimed)
				items.add(MissionFactory.createMissionInfoWithAction(context, 
						102,true,installed));

			claimed=pref.getBoolean("MISSION_AP_LV", false);
			installed=ScratchGameStore.isPackageInstalled(context, "com.alphaworks.scratchfun_lasvegas");
			if(!claimed)
				items.add(MissionFactory.createMissionInfoWithAction(context, 
						104,true,installed));

			claimed=pref.getBoolean("MISSION_AP_NY", false);
			installed=ScratchGameStore.isPackageInstalled(context, "com.betaworks.scratchfun_chinese_new_year");
			if(!claimed)
				items.add(MissionFactory.createMissionInfoWithAction(context, 
						107,true,installed));

			claimed=pref.getBoolean("MISSION_AP_EVO", false);
			installed=ScratchGameStore.isPackageInstalled(context, "com.betaworks.scratchfun_xmas");
			if(!claimed)
				items.add(MissionFactory.createMissionInfoWithAction(context, 
						105,true,installed));

			claimed=pref.getBoolean("MISSION_AP_ILLUSTRATOR", false);
			installed=ScratchGameStore.isPackageInstalled(context, "com.alphaworks.guaguahappy");
			if(!claimed)
				items.add(MissionFactory.createMissionInfoWithAction(context, 
						106,true,installed));
		}
	
		// A new adapter is created on every call. The click listener reads the items field at
		// click time, so in-place edits made later by handleItemAction and removeItem are the ones
		// it sees.
		adapter = new BonusAdapter(context);
		adapter.setItems(items);
		adapter.setItemCallback(new BonusAdapter.ItemCallback() {
					@Override
					public void onItemClick(int pos) {
						ClickTracker.playSound(ClickTracker.BUTTON_INSTALL);
						MissionInfo item = items.get(pos);
						handleItemAction(item.getMissionId());
					}

					@Override
					public void onRewardUpdated(String items, int money,int point,int exp,int xp,int lucky) {
						if (callBack != null) {
							callBack.onRewardUpdated(items,money,point,exp,xp,lucky);
						}
					}
				});
		// Same list view id that initViews bound; looked up again before the adapter is set.
		bonusListView=(ListView) findViewById(R.id.id_bonus_listview);
		bonusListView.setAdapter(adapter);
		// With onlyUpdate set, notifyDataSetChanged is also called on the adapter that was just
		// attached.
		if(onlyUpdate){
			refreshAdapter();
		}
	}
	
	/**
	 * Ids 102 to 107 only pick a package and store link and then fall through to the install block
	 * at the end. 999 switches page. Tier ids are claimed in their own blocks and return. Any
	 * other id returns without doing anything.
	 */
	public void handleItemAction(int id) {
		SharedPreferences pref = context.getSharedPreferences(
				"USER_DATA",
				android.content.Context.MODE_PRIVATE);
		// These defaults are overwritten by each install case. Only the install cases break out of
		// the switch and reach the block after it.
		String pkg="com.alphaworks.guaguahappy";
		String target="market://details?id="+pkg;
		switch(id){

		case 106:
			pkg="com.alphaworks.guaguahappy";
			target="market://details?id="+pkg;
			break;			
		case 105:
			pkg="com.betaworks.scratchfun_xmas";
			target="market://details?id="+pkg;
			break;	
		case 107: 
			pkg="com.betaworks.scratchfun_chinese_new_year";
			target="market://details?id="+pkg;
			break;		
		case 104: 
			pkg="com.alphaworks.scratchfun_lasvegas";
			target="market://details?id="+pkg;
			break;	
		case 102: 
			pkg="com.alphaworks.guaguahappy_classic";
			target="market://details?id="+pkg;
			break;
		case 103: 
			pkg="com.gammaworks.las_vegas";
			target="market://details?id="+pkg;
			break;		

		// The video item does not claim anything; it asks the callback to switch to the page named
		// by MISSION_PAGE.
		case 999: {
			if (callBack != null) {
				callBack.onPageSelected(MISSION_PAGE);
			}
			return;
		}
		
		// pirate catching missions
		case 1010:
		case 1011:
		case 1012:
		case 1013:
		case 1014:
		case 1015:
		case 1016:
		case 1017:
		case 1018:
		case 1019:
		case 1020:
		case 1021:
		case 1022:
		case 1023:
		case 1024: {
			// required is this tier's threshold, next_id and next_req describe the following tier.
			// For 1024 next_id stays 0, so the claimed item is removed and nothing replaces it.
			int required=0,next_id=0,next_req=0;
			switch(id){
			case 1010: required=2; next_id=1011; next_req=5; break;
			case 1011: required=5; next_id=1012; next_req=10; break;
			case 1012: required=10; next_id=1013; next_req=15; break;
			case 1013: required=15; next_id=1014; next_req=20; break;
			case 1014: required=20; next_id=1015; next_req=25; break;
			case 1015: required=25; next_id=1016; next_req=30; break;
			case 1016: required=30; next_id=1017; next_req=35; break;
			case 1017: required=35; next_id=1018; next_req=40; break;
			case 1018: required=40; next_id=1019; next_req=45; break;
			case 1019: required=45; next_id=1020; next_req=50; break;
			case 1020: required=50; next_id=1021; next_req=55; break;
			case 1021: required=55; next_id=1022; next_req=60; break;
			case 1022: required=60; next_id=1023; next_req=65; break;
			case 1023: required=65; next_id=1024; next_req=70; break;
			case 1024: required=70; break;
			}

			int catch_pirate_count=BattleTables.getCaughtPirateCount(context);
			// Progress is read again at claim time. Below the threshold nothing is saved or
			// changed, even if the shown item was built as reached.
			if(catch_pirate_count<required) return;
			int current = pref.getInt("CATCH_PIRATES_LEVEL", 0);
			// The stored level goes up by one from its current value rather than being derived
			// from id, so each successful claim advances exactly one tier.
			pref.edit().putInt("CATCH_PIRATES_LEVEL", current+1).apply();

			// The claimed item is replaced at the same index so the list order is kept. For
			// example, claiming 1012 with 12 caught puts 1013 there with reached = 12 >= 15, which
			// is false.
			for(int k=0,c=items.size();k<c;k++){
				MissionInfo info=items.get(k);
				if(info.getMissionId()!=id) continue;
				items.remove(k);
				if(next_id!=0){
					boolean reached=(catch_pirate_count>=next_req);
					info=MissionFactory.createMissionInfo(context,next_id,catch_pirate_count,reached);
					items.add(k, info);
				}
				refreshAdapter();
				break;
			}	
			if (callBack != null) {
				// Each tier group reports its own fixed code (110 here, 109 and 108 below), then
				// the reward amount of the claimed id, then a refresh request.
				callBack.onItemClaimed(110);
				callBack.onItemInfo(MissionFactory.getRewardAmount(id));
				callBack.onRefresh();
			}
			return;
		}

		// scratched cards missions
		case 1005:
		case 1006:
		case 1007:
		case 1008:
		case 1009: {
			int required=0,next_id=0,next_req=0;
			switch(id){
			case 1005: required=50; next_id=1006; next_req=100; break;
			case 1006: required=100; next_id=1007; next_req=250; break;
			case 1007: required=250; next_id=1008; next_req=500; break;
			case 1008: required=500; next_id=1009; next_req=1000; break;
			case 1009: required=1000; break;
			}

			int today_total_scratched_cards=ScratchGameStore.getStatsTodayTotalTickets(context);
			if(today_total_scratched_cards<required) return;
			int current=pref.getInt("SCRATCHED_CARDS_LEVEL", 0);
			// The claim date is stored together with the new level. Today's reset check then
			// leaves the level alone, but on a later day the date differs and the level returns to
			// 0. Example: claim 1005 today and the level becomes 1; tomorrow it is 0 again.
			pref.edit().putInt("SCRATCHED_CARDS_LEVEL", current+1).apply();
			pref.edit().putLong("SCRATCHED_CARDS_CLAIM_TIMESTAMP", 
			ScratchGameStore.getStatsTodayDate(context)).apply();

			for(int k=0,c=items.size();k<c;k++){
				MissionInfo info=items.get(k);
				if(info.getMissionId()!=id) continue;
				items.remove(k);
				
				if(next_id!=0){
					boolean reached=(today_total_scratched_cards>=next_req);
					info=MissionFactory.createMissionInfo(context,next_id,today_total_scratched_cards,reached);
					items.add(k, info);
				}
				refreshAdapter();
				break;
			}
			if (callBack != null) {
				callBack.onItemClaimed(109);
				callBack.onItemInfo(MissionFactory.getRewardAmount(id));
				callBack.onRefresh();
			}
			return;
		}

		// daily winnings missions
		case 1000:
		case 1001:
		case 1002:
		case 1003:
		case 1004: {
			int required=0,next_id=0,next_req=0;
			switch(id){
			case 1000: required=5000; next_id=1001; next_req=20000; break;
			case 1001: required=20000; next_id=1002; next_req=50000; break;
			case 1002: required=50000; next_id=1003; next_req=100000; break;
			case 1003: required=100000; next_id=1004; next_req=500000; break;
			case 1004: required=500000; break;
			}

			// Same claim flow as scratched cards, but measured against today's winnings total.
			int today_total_earned_dollars=ScratchGameStore.getStatsTodayWinning(context);
			if(today_total_earned_dollars<required) return;
			int current = pref.getInt("WIN_LEVEL", 0);
			pref.edit().putInt("WIN_LEVEL", current+1).apply();
			pref.edit().putLong("MISSION_WIN_CLAIM_TIMESTAMP", 
			ScratchGameStore.getStatsTodayDate(context)).apply();

			for(int k=0,c=items.size();k<c;k++){
				MissionInfo info=items.get(k);
				if(info.getMissionId()!=id) continue;
				items.remove(k);
				if(next_id!=0){
					boolean reached=(today_total_earned_dollars>=next_req);
					// The next tier is built with the simple factory, as in refreshItems, so it
					// carries no progress count.
					info=MissionFactory.createMissionInfoSimple(context, next_id, reached);
					items.add(k, info);
				}
				refreshAdapter();
				break;
			}
			if (callBack != null) {
				callBack.onItemClaimed(108);
				callBack.onItemInfo(MissionFactory.getRewardAmount(id));
				callBack.onRefresh();
			}
			return;
		}
		default:
			return;
		}

		// Only install missions get here. If the app is missing, its store page opens through a
		// market URI. If it is present, the mission is marked claimed instead.
		if (pref != null) {
			String missionKey = MissionFactory.getMissionKey(id);
			boolean claimed = pref.getBoolean(
					missionKey,
					false);
			boolean installed=ScratchGameStore.isPackageInstalled(context,pkg);
			if (!claimed) {
				if (!installed) {
					// Any exception from building or starting the intent, such as no app handling
					// market links, is swallowed, and the mission stays unclaimed.
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(target));
						if (context != null) {
							context.startActivity(intent);
						}
					} catch (Exception e) {
					}
				} else{
					// The flag is saved before the item is removed, so both hasUnclaimedBonus and
					// later refreshes skip this mission from now on.
					pref.edit().putBoolean(
							missionKey,
							true).apply();
					removeItem(id);
					if (callBack != null) {
						// Unlike tier claims, install claims report the mission id itself to
						// onItemClaimed.
						callBack.onItemClaimed(id);
						callBack.onItemInfo(MissionFactory.getRewardAmount(id));
						callBack.onRefresh();
					}
				}
			}
		}
	}
	
	/**
	 * Does nothing before refreshItems has created an adapter.
	 */
	public void refreshAdapter() {
		if (adapter == null) {
			return;
		}
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * Removes only the first item whose id matches and stops there, because count would be stale
	 * after a removal. An id that is not present changes nothing.
	 */
	public void removeItem(int id) {
		for (int i = 0, count = items.size(); i < count; i++) {
			MissionInfo info = items.get(i);
			if (info.getMissionId() == id) {
				items.remove(i);
				refreshAdapter();
				break;
			}
		}		
	}
	
	/**
	 * The flag is stored right away so a later refreshItems(false) builds the video item with it.
	 * The list update is posted to the handler so it runs on the handler's thread.
	 */
	public void setVideoReady(boolean ready) {
		this.videoReady = ready;		
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (items == null || adapter == null) {
					return;
				}
				// Relies on the video item being first, which refreshItems keeps when it trims and
				// rebuilds the list.
				MissionInfo info = items.get(0);
				info.setEnabled(videoReady);
				info.setButtonText(context
						.getString(videoReady ? R.string.button_play_video
								: R.string.button_loading));
				refreshAdapter();
			}
		});
	}

	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}
	
	/**
	 * Theme 1000 is the plain look, 1001 adds the blood, cobweb and spider decorations, and 1002
	 * adds the snow cover and the xmas title background. Any other value changes no views but
	 * still refreshes the adapter. Resource 0 clears an image or background.
	 */
	public void setTheme(int selectedTheme){
		try{
			switch (selectedTheme) {
			case 1000: // normal
				rootLayout.setBackgroundResource(0);
				headerTitleBg.setBackgroundResource(R.drawable.page_title_bg);
				bloodTopView.setVisibility(View.GONE);
				bloodTopView.setImageResource(0);
				cobwebTopView.setVisibility(View.GONE);
				cobwebTopView.setBackgroundResource(0);
				spiderView.setVisibility(View.GONE);
				spiderView.setBackgroundResource(0);
				
				snowCoverView.setVisibility(View.GONE);
				snowCoverView.setBackgroundResource(0);
				break;
			case 1001: // halloween
				rootLayout.setBackgroundResource(R.drawable.bg_fragment_halloween);
				headerTitleBg.setBackgroundResource(R.drawable.page_title_bg);
				bloodTopView.setVisibility(View.VISIBLE);
				bloodTopView.setImageResource(R.drawable.blood_top);
				cobwebTopView.setVisibility(View.VISIBLE);
				cobwebTopView.setBackgroundResource(R.drawable.cobweb);
				spiderView.setVisibility(View.VISIBLE);
				spiderView.setBackgroundResource(R.drawable.spider);
				
				snowCoverView.setVisibility(View.GONE);
				snowCoverView.setBackgroundResource(0);
				break;
			case 1002: // xmas
				rootLayout.setBackgroundResource(R.drawable.bg_fragment_xmas);
				headerTitleBg.setBackgroundResource(R.drawable.page_title_bg_xmas);
				bloodTopView.setVisibility(View.GONE);
				bloodTopView.setImageResource(0);
				cobwebTopView.setVisibility(View.GONE);
				cobwebTopView.setBackgroundResource(0);
				spiderView.setVisibility(View.GONE);
				spiderView.setBackgroundResource(0);
				
				snowCoverView.setVisibility(View.VISIBLE);
				snowCoverView.setBackgroundResource(R.drawable.title_snow_top);
				break;
			}	
			refreshAdapter();
		}catch(Exception e){}
		
	}
	public void applyDefaultTheme() {
		// Takes the theme from the static AppSettings.theme value, so it uses whatever value is
		// current at call time.
		int selectedTheme =AppSettings.theme;
		setTheme(selectedTheme);
	}
	/**
	 * Passing null is allowed; every call through the callback is null-checked.
	 */
	public void setCallBack(BonusCallback callBack) {
		this.callBack = callBack;
	}

	/**
	 * Receives page switches, reward updates from the adapter, claim codes, reward amounts and
	 * refresh requests; all of them come from handleItemAction except onRewardUpdated.
	 */
	public interface BonusCallback {
		public void onPageSelected(String item);
		public void onRewardUpdated(String items, int money,int points,int exp,int XP,int lucky);
		public void onItemInfo(int id);
		public void onItemClaimed(int id);
		public void onRefresh();
	}
	
	/**
	 * Page name passed to onPageSelected when the video item is clicked.
	 */
	public final String MISSION_PAGE="Mission_Page";
}
