/*
 * Logs one Flurry analytics event each time a SendFlurry is constructed. Each constructor builds a
 * string map from its arguments and passes it, under event_name, to FlurryAgent.logEvent. The
 * object keeps no state, so creating it is the whole action. Five constructor shapes cover
 * different event kinds. The first two drop every empty argument, while the other three always
 * send "info" and drop the other empty arguments.
 */
package com.talrira.dimsvet.flurry

import com.flurry.android.FlurryAgent

import java.util.HashMap

class SendFlurry {

    /**
     * event_name becomes the event's name, not a parameter. For example, ("", "b", "", "", "u",
     * "E", "", "", "") logs event E with {banner_info=b, user_info=u}.
     */
    constructor(info: String, banner_info: String, click_info: String, type: String, user_info: String, event_name: String, generic_name: String, brand_info: String, other_brand: String) {

        val articleParams = HashMap<String, String>()
        // equals("") compares content, so only zero-length strings are skipped. Whitespace-only
        // values are still sent.
        if (!info.equals("")) {
            articleParams.put("info", info)
        }

        if (!banner_info.equals("")) {
            articleParams.put("banner_info", banner_info)
        }
        if (!click_info.equals("")) {

            // This constructor sends the click argument under the key "clicked". The second
            // constructor sends it as "clicked_info".
            articleParams.put("clicked", click_info)
        }
        if (!type.equals("")) {
            articleParams.put("type", type)

        }
        if (!user_info.equals("")) {
            articleParams.put("user_info", user_info)
        }
        if (!generic_name.equals("")) {
            articleParams.put("generic_name", generic_name)
        }
        if (!brand_info.equals("")) {
            articleParams.put("brand_info", brand_info)
        }
        if (!other_brand.equals("")) {
            articleParams.put("other_brand", other_brand)
        }
        FlurryAgent.logEvent(event_name, articleParams)
    }


    /**
     * The trailing Int d is never read. Its value does not matter, and callers may pass any
     * number.
     */
    constructor(info: String, generic_name: String, sponsored_details: String, user_info: String, click_info: String, event_name: String, brand_info: String, other_brand: String, d: Int) {
        val articleParams = HashMap<String, String>()
        if (!info.equals("")) {
            articleParams.put("info", info)
        }

        if (!generic_name.equals("")) {
            articleParams.put("generic_name", generic_name)
        }
        if (!sponsored_details.equals("")) {
            articleParams.put("sponsored_details", sponsored_details)
        }
        if (!click_info.equals("")) {

            articleParams.put("clicked_info", click_info)
        }

        if (!user_info.equals("")) {
            articleParams.put("user_info", user_info)
        }
        if (!brand_info.equals("")) {
            articleParams.put("brand_info", brand_info)
        }
        if (!other_brand.equals("")) {
            articleParams.put("other_brand", other_brand)
        }
        FlurryAgent.logEvent(event_name, articleParams)

    }


    constructor(info: String, generic_name: String, brand_info: String, user_info: String, brand_details1: String, brand_details2: String, event_name: String) {


        val articleParams = HashMap<String, String>()
        // info is added without a length check, so an empty info still goes out as "info" with an
        // empty value.
        articleParams.put("info", info)
        if (generic_name.length > 0) {
            articleParams.put("generic_name", generic_name)
        }
        if (brand_info.length > 0) {
            articleParams.put("brand_info", brand_info)
        }
        if (user_info.length > 0) {
            articleParams.put("user_info", user_info)

        }
        if (brand_details1.length > 0) {
            articleParams.put("brand_details1", brand_details1)
        }
        if (brand_details2.length > 0) {
            articleParams.put("brand_details2", brand_details2)
        }
        FlurryAgent.logEvent(event_name, articleParams)

    }

    /**
     * This follows the same pattern as the previous constructor, but a single search_key replaces
     * brand_details1 and brand_details2.
     */
    constructor(info: String, generic_name: String, brand_info: String, user_info: String, search_key: String, event_name: String) {

        val articleParams = HashMap<String, String>()
        articleParams.put("info", info)
        if (generic_name.length > 0) {
            articleParams.put("generic_name", generic_name)
        }
        if (brand_info.length > 0) {
            articleParams.put("brand_info", brand_info)
        }
        if (user_info.length > 0) {
            articleParams.put("user_info", user_info)

        }
        if (search_key.length > 0) {
            articleParams.put("search_key", search_key)
        }
        FlurryAgent.logEvent(event_name, articleParams)

    }

    /**
     * indication_key supplies the parameter's name, and indication_name supplies its value. For
     * example, ("i", "route", "oral", "", "", "E", 0) logs E with {info=i, route=oral}. Because
     * "info" is put first, a key of "info" replaces it. A key of "search_key" is itself replaced
     * when search_key is non-empty.
     */
    constructor(info: String, indication_key: String, indication_name: String, user_info: String, search_key: String, event_name: String, d: Int) {
        val articleParams = HashMap<String, String>()
        articleParams.put("info", info)
        if (indication_key.length > 0) {
            // Only the key is checked here, so an empty indication_name is still sent as an empty
            // value.
            articleParams.put(indication_key, indication_name)
        }
        if (user_info.length > 0) {
            articleParams.put("user_info", user_info)

        }
        if (search_key.length > 0) {
            articleParams.put("search_key", search_key)
        }
        FlurryAgent.logEvent(event_name, articleParams)

    }


}
