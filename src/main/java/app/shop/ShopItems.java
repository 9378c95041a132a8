/*
 * Maps integer product ids to what a shop shows or charges for them: buy captions, labels,
 * category, color, name, description, icon and animation resources, price, quantity and SKU
 * string. Each static method is its own switch over the same id space, so adding a product means
 * adding a case to every method that should know it; an id a method lacks quietly takes that
 * method's default. Ids come in families of consecutive numbers, such as 22004 to 22009 or 22010
 * to 22012, which the category, color and icon methods treat together. Public label fields hold
 * text that getItemLabel returns as-is.
 */
package app.shop;

import android.content.Context;

import com.dorlador.fl.R;

import app.common.FormatStrings;

public class ShopItems {
    public static boolean initialized = false;

    /**
     * Label fields start as "UNKNOWN" and are public and non-final, so any code can replace them,
     * and getItemLabel returns whatever was assigned last.
     */
    public static String ruby80Label = "UNKNOWN";
    public static String ruby500Label = "UNKNOWN";
    public static String ruby1200Label = "UNKNOWN";
    public static String ruby2500Label = "UNKNOWN";
    public static String ruby6500Label = "UNKNOWN";

    public static String superTicket10Label = "UNKNOWN";
    public static String superTicket30Label = "UNKNOWN";

    public static String luckyTicket30Label = "UNKNOWN";
    public static String luckyTicket100Label = "UNKNOWN";

    public static String bombs30Label = "UNKNOWN";
    public static String bombs100Label = "UNKNOWN";

    public static String extraItemLabel1 = "UNKNOWN";
    public static String extraItemLabel2 = "UNKNOWN";
    public static String extraItemLabel3 = "UNKNOWN";
    public static String extraItemLabel4 = "UNKNOWN";
    /**
     * itemLabel1 to itemLabel19 are returned for ids 30001 to 30019 in getItemLabel, one field per
     * id in order.
     */
    public static String itemLabel1 = "UNKNOWN";
    public static String itemLabel2 = "UNKNOWN";
    public static String itemLabel3 = "UNKNOWN";
    public static String itemLabel4 = "UNKNOWN";
    public static String itemLabel5 = "UNKNOWN";
    public static String itemLabel6 = "UNKNOWN";
    public static String itemLabel7 = "UNKNOWN";
    public static String itemLabel8 = "UNKNOWN";
    public static String itemLabel9 = "UNKNOWN";
    public static String itemLabel10 = "UNKNOWN";
    public static String itemLabel11 = "UNKNOWN";
    public static String itemLabel12 = "UNKNOWN";
    public static String itemLabel13 = "UNKNOWN";
    public static String itemLabel14 = "UNKNOWN";
    public static String itemLabel15 = "UNKNOWN";
    public static String itemLabel16 = "UNKNOWN";
    public static String itemLabel17 = "UNKNOWN";
    public static String itemLabel18 = "UNKNOWN";
    public static String itemLabel19 = "UNKNOWN";

    /**
     * Builds the purchase caption for a product. The quantity is first formatted with
     * FormatStrings.integerFormat into a string, and that string becomes the single format
     * argument of the family's buy_* resource through Context.getString(int, Object...). Only ids
     * 22001 to 22024 are handled; ids in one family share a resource and differ only in the
     * number.
     */
    public static String getBuyText(Context context, int resourceId){
        switch (resourceId) {
            // Example: 22001 formats 100 and passes it to R.string.buy_gold. Every number in this
            // switch equals getQuantity for the same id, so a quantity change must be made in both
            // places.
            case 22001:
                return context.getString(R.string.buy_gold, String.format(FormatStrings.integerFormat, 100));
            case 22002:
                return context.getString(R.string.buy_gold, String.format(FormatStrings.integerFormat, 600));
            case 22003:
                return context.getString(R.string.buy_gold, String.format(FormatStrings.integerFormat, 3000));


            case 22004:
                return context.getString(R.string.buy_ruby, String.format(FormatStrings.integerFormat, 80));
            case 22005:
                return context.getString(R.string.buy_ruby, String.format(FormatStrings.integerFormat, 500));
            case 22006:
                return context.getString(R.string.buy_ruby, String.format(FormatStrings.integerFormat, 1200));
            case 22007:
                return context.getString(R.string.buy_ruby, String.format(FormatStrings.integerFormat, 2500));
            case 22008:
                return context.getString(R.string.buy_ruby, String.format(FormatStrings.integerFormat, 6500));
            case 22009:
                // 22009 sits in the ruby family with quantity 10, matching getQuantity, and uses
                // the same buy_ruby resource as 22004 to 22008.
                return context.getString(R.string.buy_ruby, String.format(FormatStrings.integerFormat, 10));


            case 22010:
                return context.getString(R.string.buy_capacity, String.format(FormatStrings.integerFormat, 50));
            case 22011:
                return context.getString(R.string.buy_capacity, String.format(FormatStrings.integerFormat, 250));
            case 22012:
                return context.getString(R.string.buy_capacity, String.format(FormatStrings.integerFormat, 1500));

            case 22013:
                // Speed ids use buy_speed with quantities 2, 10 and 50; the same three ids get
                // their own color and attribute icon in getItemColor and getAttributeIcon.
                return context.getString(R.string.buy_speed, String.format(FormatStrings.integerFormat, 2));
            case 22014:
                return context.getString(R.string.buy_speed, String.format(FormatStrings.integerFormat, 10));
            case 22015:
                return context.getString(R.string.buy_speed, String.format(FormatStrings.integerFormat, 50));


            case 22016:
                return context.getString(R.string.buy_super_tickets, String.format(FormatStrings.integerFormat, 3));
            case 22017:
                return context.getString(R.string.buy_super_tickets, String.format(FormatStrings.integerFormat, 10));
            case 22018:
                return context.getString(R.string.buy_super_tickets, String.format(FormatStrings.integerFormat, 30));


            case 22019:
                return context.getString(R.string.buy_lucky_tickets, String.format(FormatStrings.integerFormat, 10));
            case 22020:
                return context.getString(R.string.buy_lucky_tickets, String.format(FormatStrings.integerFormat, 30));
            case 22021:
                return context.getString(R.string.buy_lucky_tickets, String.format(FormatStrings.integerFormat, 100));


            case 22022:
                return context.getString(R.string.buy_bombs, String.format(FormatStrings.integerFormat, 5));
            case 22023:
                return context.getString(R.string.buy_bombs, String.format(FormatStrings.integerFormat, 30));
            case 22024:
                return context.getString(R.string.buy_bombs, String.format(FormatStrings.integerFormat, 100));


            // Unlisted ids, such as 23001 or 30001, return an empty string without calling
            // context, so context is dereferenced only for the listed ids.
            default:
                return "";
        }
    }

    /**
     * Returns the current value of a label field for ids that have one; nothing is cached, so a
     * later assignment to a field shows up on the next call, and a field never assigned yields
     * "UNKNOWN".
     */
    public static String getItemLabel(int resourceId) {
        switch (resourceId) {
            case 22004:
                return ruby80Label;
            case 22005:
                return ruby500Label;
            case 22006:
                return ruby1200Label;
            case 22007:
                return ruby2500Label;
            case 22008:
                return ruby6500Label;
            // 22009 has no field and always returns this fixed English text rather than a resource
            // string.
            case 22009:
                return "Watch Video";

            // Only the larger packs of each ticket and bomb family have a label; 22016, 22019 and
            // 22022 fall through to the empty default.
            case 22017:
                return superTicket10Label;
            case 22018:
                return superTicket30Label;

            case 22020:
                return luckyTicket30Label;
            case 22021:
                return luckyTicket100Label;

            case 22023:
                return bombs30Label;
            case 22024:
                return bombs100Label;

            // Ids 30001 to 30019 map one-to-one onto itemLabel1 to itemLabel19, so the field
            // number equals the id minus 30000.
            case 30001:
                return itemLabel1;
            case 30002:
                return itemLabel2;
            case 30003:
                return itemLabel3;
            case 30004:
                return itemLabel4;
            case 30005:
                return itemLabel5;
            case 30006:
                return itemLabel6;
            case 30007:
                return itemLabel7;
            case 30008:
                return itemLabel8;
            case 30009:
                return itemLabel9;
            case 30010:
                return itemLabel10;
            case 30011:
                return itemLabel11;
            case 30012:
                return itemLabel12;
            case 30013:
                return itemLabel13;
            case 30014:
                return itemLabel14;
            case 30015:
                return itemLabel15;
            case 30016:
                return itemLabel16;
            case 30017:
                return itemLabel17;
            case 30018:
                return itemLabel18;
            case 30019:
                return itemLabel19;

            // Ids without a label, including 22001 to 22003 and 22010 to 22015, return an empty
            // string, not "UNKNOWN".
            default:
                return "";
        }
    }

    /**
     * Picks a color int from three groups: capacity ids 22010 to 22012, speed ids 22013 to 22015,
     * and everything else. The groups are the same ones getAttributeIcon uses.
     */
    public static int getItemColor(int id) {
        switch (id) {
            case 22010:
            case 22011:
            case 22012:
                return 0xff36b5ec;

            case 22013:
            case 22014:
            case 22015:
                return 0xffec9600;

            // Every other id, known or not, shares this value, so the method never signals an
            // unknown id.
            default:
                return 0xff7fb805;
        }
    }

    /**
     * Returns an attribute drawable only for the capacity and speed families; the speed ids get
     * the attr_money_enable drawable.
     */
    public static int getAttributeIcon(int id) {
        switch (id) {
            case 22010:
            case 22011:
            case 22012:
                return R.drawable.attr_capacity_enable;

            case 22013:
            case 22014:
            case 22015:
                return R.drawable.attr_money_enable;

            // All other ids return 0, which Android never assigns as a resource id, so the result
            // can be tested against 0 to tell whether an icon exists.
            default:
                return 0;
        }
    }

    /**
     * Groups product ids into category ids by family, covering 22004 to 22024 and the offers 23001
     * to 23004. For example, 22014 lies in 22013 to 22015 and returns 21004.
     */
    public static int getCategoryId(int productId) {
        switch (productId) {
            case 22004:
            case 22005:
            case 22006:
            case 22007:
            case 22008:
            case 22009:
                return 21002;

            case 22010:
            case 22011:
            case 22012:
                return 21003;

            case 22013:
            case 22014:
            case 22015:
                return 21004;

            case 22016:
            case 22017:
            case 22018:
                return 21005;

            case 22019:
            case 22020:
            case 22021:
                return 21006;

            case 22022:
            case 22023:
            case 22024:
                return 21007;

            case 23001:
            case 23002:
            case 23003:
            case 23004:
                return 21008;

            // The gold ids 22001 to 22003 have no case and land here with 21001, as do 23005 to
            // 23008 and any unknown id.
            default:
                return 21001;
        }
    }

    /**
     * Returns the string resource naming a product's category. Unlike getCategoryId, it merges
     * capacity and speed under one resource and has no case for 23001 to 23004, which therefore
     * get R.string.gold.
     */
    public static int getCategoryNameResId(int productId) {
        switch (productId) {
            case 22004:
            case 22005:
            case 22006:
            case 22007:
            case 22008:
            case 22009:
                return R.string.rubies;

            case 22010:
            case 22011:
            case 22012:
            case 22013:
            case 22014:
            case 22015:
                return R.string.hourly_chest;

            case 22016:
            case 22017:
            case 22018:
                return R.string.super_ticlets;

            case 22019:
            case 22020:
            case 22021:
                return R.string.lucky_ticlets;

            case 22022:
            case 22023:
            case 22024:
                return R.string.bombs;

            // Gold ids 22001 to 22003 and every unmatched id share R.string.gold.
            default:
                return R.string.gold;
        }
    }

    /**
     * Maps each product id to its name string resource, one case per id; every listed id except
     * 22009 has a resource name carrying the same quantity that getQuantity returns.
     */
    public static int getNameResId(int id) {
        switch (id) {
            case 22001:
                return R.string.good_name_gold_100;
            case 22002:
                return R.string.good_name_gold_600;
            case 22003:
                return R.string.good_name_gold_3000;

            case 22004:
                return R.string.good_name_ruby_80;
            case 22005:
                return R.string.good_name_ruby_500;
            case 22006:
                return R.string.good_name_ruby_1200;
            case 22007:
                return R.string.good_name_ruby_2500;
            case 22008:
                return R.string.good_name_ruby_6500;
            case 22009:
                return R.string.good_name_ruby_free;

            case 22010:
                return R.string.good_name_capacity_50;
            case 22011:
                return R.string.good_name_capacity_250;
            case 22012:
                return R.string.good_name_capacity_1500;

            case 22013:
                return R.string.good_name_speed_2;
            case 22014:
                return R.string.good_name_speed_10;
            case 22015:
                return R.string.good_name_speed_50;

            case 22016:
                return R.string.good_name_super_ticket_3;
            case 22017:
                return R.string.good_name_super_ticket_10;
            case 22018:
                return R.string.good_name_super_ticket_30;

            case 22019:
                return R.string.good_name_lucky_ticket_10;
            case 22020:
                return R.string.good_name_lucky_ticket_30;
            case 22021:
                return R.string.good_name_lucky_ticket_100;

            case 22022:
                return R.string.good_name_bomb_5;
            case 22023:
                return R.string.good_name_bomb_30;
            case 22024:
                return R.string.good_name_bomb_100;


            // Only three offer ids have names: 23001, 23004 and 23008; 23002, 23003 and 23005 to
            // 23007 fall to the default.
            case 23001:
                return R.string.good_name_scratcher_1;
            case 23004:
                return R.string.good_name_scratcher_5;
            case 23008:
                return R.string.good_name_scratcher_30;

            // The default is the same name as 22001, so an unknown id shows that name rather than
            // failing.
            default:
                return R.string.good_name_gold_100;
        }
    }

    /**
     * Maps product ids to description string resources, matching getNameResId case for case except
     * that 22001 is reached only through the default.
     */
    public static int getDescriptionResId(int id) {
        switch (id) {
            case 22002:
                return R.string.good_des_gold_600;
            case 22003:
                return R.string.good_des_gold_3000;

            case 22004:
                return R.string.good_des_ruby_80;
            case 22005:
                return R.string.good_des_ruby_500;
            case 22006:
                return R.string.good_des_ruby_1200;
            case 22007:
                return R.string.good_des_ruby_2500;
            case 22008:
                return R.string.good_des_ruby_6500;

            case 22009:
                return R.string.good_des_ruby_free;

            case 22010:
                return R.string.good_des_capacity_50;
            case 22011:
                return R.string.good_des_capacity_250;
            case 22012:
                return R.string.good_des_capacity_1500;

            case 22013:
                return R.string.good_des_speed_2;
            case 22014:
                return R.string.good_des_speed_10;
            case 22015:
                return R.string.good_des_speed_50;

            case 22016:
                return R.string.good_des_super_ticket_3;
            case 22017:
                return R.string.good_des_super_ticket_10;
            case 22018:
                return R.string.good_des_super_ticket_30;


            case 22019:
                return R.string.good_des_lucky_ticket_10;
            case 22020:
                return R.string.good_des_lucky_ticket_30;
            case 22021:
                return R.string.good_des_lucky_ticket_100;

            case 22022:
                return R.string.good_des_bomb_5;
            case 22023:
                return R.string.good_des_bomb_30;
            case 22024:
                return R.string.good_des_bomb_100;

            case 23001:
                return R.string.good_des_scratcher_1;
            case 23004:
                return R.string.good_des_scratcher_5;
            case 23008:
                return R.string.good_des_scratcher_30;

            // 22001 and any unlisted id get good_des_gold_100, so this default is what gives 22001
            // its description, and changing it changes 22001 too.
            default:
                return R.string.good_des_gold_100;
        }
    }

    /**
     * Returns the static icon drawable; ruby ids 22004 to 22007, super tickets and bombs use
     * *_grey drawables, while 22008, gold, lucky and hourly-chest ids do not.
     */
    public static int getIconResId(int id) {
        switch (id) {
            case 22001:
                return R.drawable.icon_iab_gold_1;
            case 22002:
                return R.drawable.icon_iab_gold_2;
            case 22003:
                return R.drawable.icon_iab_gold_3;

            case 22004:
                return R.drawable.icon_iab_ruby_1_grey;
            case 22005:
                return R.drawable.icon_iab_ruby_2_grey;
            case 22006:
                return R.drawable.icon_iab_ruby_3_grey;
            case 22007:
                return R.drawable.icon_iab_ruby_4_grey;
            case 22008:
                return R.drawable.icon_iab_ruby_5;
            case 22009:
                return R.drawable.icon_iab_ruby_free_1;


            case 22010:
                return R.drawable.icon_iab_hourly_chest_capacity_1;
            case 22011:
                return R.drawable.icon_iab_hourly_chest_capacity_2;
            case 22012:
                return R.drawable.icon_iab_hourly_chest_capacity_3;
            case 22013:
                return R.drawable.icon_iab_hourly_chest_speed_1;
            case 22014:
                return R.drawable.icon_iab_hourly_chest_speed_2;
            case 22015:
                return R.drawable.icon_iab_hourly_chest_speed_3;

            case 22016:
                return R.drawable.icon_iab_super_1_grey;
            case 22017:
                return R.drawable.icon_iab_super_2_grey;
            case 22018:
                return R.drawable.icon_iab_super_3_grey;

            case 22019:
                return R.drawable.icon_iab_lucky_1;
            case 22020:
                return R.drawable.icon_iab_lucky_2;
            case 22021:
                return R.drawable.icon_iab_lucky_3;

            case 22022:
                return R.drawable.icon_iab_bomb_1_grey;
            case 22023:
                return R.drawable.icon_iab_bomb_2_grey;
            case 22024:
                return R.drawable.icon_iab_bomb_3_grey;

            // The three named offers use scratcher icons, which getAnimResId returns for them as
            // well.
            case 23001:
                return R.drawable.icon_scratcher_1;
            case 23004:
                return R.drawable.icon_scratcher_2;
            case 23008:
                return R.drawable.icon_scratcher_3;


            // Unknown ids fall back to the 22001 icon.
            default:
                return R.drawable.icon_iab_gold_1;
        }
    }

    /**
     * Returns the animated counterpart of getIconResId for 22001 to 22024, always the *_anim
     * drawable whether or not the static icon is grey.
     */
    public static int getAnimResId(int id) {
        switch (id) {
            case 22001:
                return R.drawable.icon_iab_gold_1_anim;
            case 22002:
                return R.drawable.icon_iab_gold_2_anim;
            case 22003:
                return R.drawable.icon_iab_gold_3_anim;
            case 22004:
                return R.drawable.icon_iab_ruby_1_anim;
            case 22005:
                return R.drawable.icon_iab_ruby_2_anim;
            case 22006:
                return R.drawable.icon_iab_ruby_3_anim;
            case 22007:
                return R.drawable.icon_iab_ruby_4_anim;
            case 22008:
                return R.drawable.icon_iab_ruby_5_anim;
            case 22009:
                return R.drawable.icon_iab_ruby_free_anim;
            case 22010:
                return R.drawable.icon_iab_hourly_chest_capacity_1_anim;
            case 22011:
                return R.drawable.icon_iab_hourly_chest_capacity_2_anim;
            case 22012:
                return R.drawable.icon_iab_hourly_chest_capacity_3_anim;
            case 22013:
                return R.drawable.icon_iab_hourly_chest_speed_1_anim;
            case 22014:
                return R.drawable.icon_iab_hourly_chest_speed_2_anim;
            case 22015:
                return R.drawable.icon_iab_hourly_chest_speed_3_anim;

            case 22016:
                return R.drawable.icon_iab_super_1_anim;
            case 22017:
                return R.drawable.icon_iab_super_2_anim;
            case 22018:
                return R.drawable.icon_iab_super_3_anim;
            case 22019:
                return R.drawable.icon_iab_lucky_1_anim;
            case 22020:
                return R.drawable.icon_iab_lucky_2_anim;
            case 22021:
                return R.drawable.icon_iab_lucky_3_anim;
            case 22022:
                return R.drawable.icon_iab_bomb_1_anim;
            case 22023:
                return R.drawable.icon_iab_bomb_2_anim;
            case 22024:
                return R.drawable.icon_iab_bomb_3_anim;


            // Offers have no animated drawable here and return the same static scratcher icons as
            // getIconResId.
            case 23001:
                return R.drawable.icon_scratcher_1;
            case 23004:
                return R.drawable.icon_scratcher_2;
            case 23008:
                return R.drawable.icon_scratcher_3;


            // 24001 appears only here and in getQuantity, and uses icon_scratcher_2.
            case 24001:
                return R.drawable.icon_scratcher_2;


            // Unknown ids get the 22001 animation.
            default:
                return R.drawable.icon_iab_gold_1_anim;
        }
    }

    /**
     * Returns the price as display text for the gold, hourly-chest, ticket and bomb families. Each
     * string is the decimal form of getAmount for the same id, so the two switches must change
     * together.
     */
    public static String getPriceText(int id) {
        switch (id) {
            // Example: 22001 shows "20" while getQuantity gives 100, so price and quantity are
            // separate tables.
            case 22001:
                return "20";
            case 22002:
                return "115";
            case 22003:
                return "550";


            case 22010:
                return "60";
            case 22011:
                return "290";
            case 22012:
                return "1700";

            case 22013:
                return "120";
            case 22014:
                return "580";
            case 22015:
                return "2800";


            case 22016:
                return "200";
            case 22017:
                return "650";
            case 22018:
                return "1900";

            case 22019:
                return "80";
            case 22020:
                return "235";
            case 22021:
                return "750";

            case 22022:
                return "250";
            case 22023:
                return "1450";
            case 22024:
                return "4700";


            // Ruby ids 22004 to 22009, the 23xxx ids and 24001 have no case and return an empty
            // string.
            default:
                return "";
        }
    }

    /**
     * Returns the same numbers as getPriceText, as ints, for exactly the same set of ids.
     */
    public static int getAmount(int id) {
        switch (id) {
            case 22001:
                return 20;
            case 22002:
                return 115;
            case 22003:
                return 550;

            case 22010:
                return 60;
            case 22011:
                return 290;
            case 22012:
                return 1700;

            case 22013:
                return 120;
            case 22014:
                return 580;
            case 22015:
                return 2800;

            case 22016:
                return 200;
            case 22017:
                return 650;
            case 22018:
                return 1900;

            case 22019:
                return 80;
            case 22020:
                return 235;
            case 22021:
                return 750;

            case 22022:
                return 250;
            case 22023:
                return 1450;
            case 22024:
                return 4700;

            // Ids without a price return Integer.MAX_VALUE instead of 0, so an unpriced id is
            // never less than any int; adding a positive int to this value overflows to a negative
            // number.
            default:
                return Integer.MAX_VALUE;
        }
    }

    /**
     * Returns how many units a product grants, covering 22001 to 22024, all eight offers 23001 to
     * 23008 and 24001; it is the widest table in the class.
     */
    public static int getQuantity(int id) {
        switch (id) {
            case 22001:
                return 100;
            case 22002:
                return 600;
            case 22003:
                return 3000;
            case 22004:
                return 80;
            case 22005:
                return 500;
            case 22006:
                return 1200;
            case 22007:
                return 2500;
            case 22008:
                return 6500;

            case 22009:
                return 10;

            case 22010:
                return 50;
            case 22011:
                return 250;
            case 22012:
                return 1500;
            case 22013:
                return 2;
            case 22014:
                return 10;
            case 22015:
                return 50;
            case 22016:
                return 3;
            case 22017:
                return 10;
            case 22018:
                return 30;
            case 22019:
                return 10;
            case 22020:
                return 30;
            case 22021:
                return 100;
            case 22022:
                return 5;
            case 22023:
                return 30;
            case 22024:
                return 100;


            // Offer quantities rise from 1 at 23001 to 30 at 23008, and 23004 gives 5, matching
            // the scratcher_5 name and description resources.
            case 23001:
                return 1;
            case 23002:
                return 2;
            case 23003:
                return 3;
            case 23004:
                return 5;
            case 23005:
                return 10;
            case 23006:
                return 15;
            case 23007:
                return 20;
            case 23008:
                return 30;

            // 24001 grants 5, the same quantity as 23004, and both use icon_scratcher_2 in
            // getAnimResId.
            case 24001:
                return 5;

            // Unknown ids return Integer.MAX_VALUE, the same value getAmount uses for ids it
            // lacks.
            default:
                return Integer.MAX_VALUE;
        }
    }

    /**
     * Returns the SKU string for ruby ids 22004 to 22009, offers 23001 to 23004 and the larger
     * packs of each ticket and bomb family; those larger packs are the same ids that have label
     * fields in getItemLabel.
     */
    public static String getSkuId(int id) {
        switch (id) {
            case 22004:
                return "sku_ruby_80";
            case 22005:
                return "sku_ruby_500";
            case 22006:
                return "sku_ruby_1200";
            case 22007:
                return "sku_ruby_2500";
            case 22008:
                return "sku_ruby_6500";

            // The offer SKUs follow 23001 to 23004 in order; 23005 to 23008 have no case and get
            // the default.
            case 23001:
                return "sku_special_offer_5_pirate";
            case 23002:
                return "sku_special_offer_15_pirate";
            case 23003:
                return "sku_special_offer_25_pirate";
            case 23004:
                return "sku_special_offer_35_pirate";
            case 22017:
                return "sku_super_ticket_10";
            case 22018:
                return "sku_super_ticket_30";
            case 22020:
                return "sku_lucky_ticket_30";
            case 22021:
                return "sku_lucky_ticket_100";
            case 22023:
                return "sku_bombs_30";
            case 22024:
                return "sku_bombs_100";
            // 22009 is listed last, but case order does not matter in a switch; it returns its own
            // SKU, distinct from 22004 to 22008.
            case 22009:
                return "sku_ruby_free";

            // Every unlisted id, for example 22001, returns the same SKU as 22004, so the result
            // alone cannot tell 22004 from an unmatched id.
            default:
                return "sku_ruby_80";
        }
    }


}
