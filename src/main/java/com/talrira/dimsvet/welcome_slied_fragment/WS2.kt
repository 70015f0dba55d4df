/*
 * Plays the second welcome slide as a scripted search demo. onCreateView only binds views into
 * lateinit fields, and the first visible call to setUserVisibleHint starts everything. Three
 * typing listeners chain the steps: search_text finishing "sufa" bounces in the two brand cards
 * after 500 ms. bottom_text finishing switches the tab highlight after 2000 ms, types
 * "amoxicillin" into search_text and starts the second caption, and the end of "amoxicillin" swaps
 * the brand cards for the four g cards. The flags _hasLoadOnce, genericShown and isBrandSearch are
 * shared by these callbacks so that each step runs once, and setUserVisibleHint needs onCreateView
 * to have run first because it reads the bound views.
 */
package com.talrira.dimsvet.welcome_slied_fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import com.talrira.dimsvet.R
import com.talrira.dimsvet.interpretor.MyBounceInterpolator
import com.talrira.dimsvet.typewriter.TypeWriterText2
import `in`.codeshuffle.typewriterview.TypeWriterListener

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class WS2 : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    // Set once the intro animations have been started
    private var _hasLoadOnce = false
    lateinit var bottom_text : TypeWriterText2
    lateinit var bottom_text2 : TypeWriterText2
    lateinit var card1 : CardView
    lateinit var card2 : CardView
    lateinit var g1 : CardView
    lateinit var g2 : CardView
    lateinit var g3 : CardView
    lateinit var g4 : CardView
    lateinit var brand : TextView
    lateinit var generic : TextView
    lateinit var search_text : TypeWriterText2
    /**
     * One Animation instance, loaded in setUserVisibleHint, is shared by all six cards, so it must
     * be assigned before any typing end can start a card animation.
     */
    lateinit var animation : Animation
    /**
     * genericShown stops the bottom_text handler from switching to the generic tab more than once.
     */
    var genericShown = false
    /**
     * While isBrandSearch is true, the next search_text typing end is the brand search. It turns
     * false after that end, so the "amoxicillin" end takes the else branch.
     */
    var isBrandSearch = true
    var isTypingSet = false;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }



    /**
     * Nothing animates here; the views are only stored, so the demo waits until the slide is
     * reported visible.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_ws2, container, false)
        search_text = view.findViewById(R.id.et_search_text)
        bottom_text2 = view.findViewById(R.id.bottom_text2)
        bottom_text = view.findViewById(R.id.bottom_text)
        card1 = view.findViewById(R.id.item_1)
        card2 = view.findViewById(R.id.item_2)
        g1 = view.findViewById(R.id.g1)
        g2 = view.findViewById(R.id.g2)
        g3 = view.findViewById(R.id.g3)
        g4 = view.findViewById(R.id.g4)
        brand = view.findViewById(R.id.brand)
        generic = view.findViewById(R.id.generic)
        return view
    }


    /**
     * Only the first call with isVisibleToUser true does anything. After _hasLoadOnce is set,
     * later visibility changes leave the running demo alone.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) { // make sure fragment is visible or not
            if (!(_hasLoadOnce)){
                isBrandSearch = true // first typing end shows the brand cards
                genericShown = false
                // The bounce interpolator is set once on the shared animation, so brand and
                // generic cards all bounce the same way.
                animation = AnimationUtils.loadAnimation(context, R.anim.bounce)
                val interpolator =  MyBounceInterpolator(0.2, 20.0);
                animation.interpolator = interpolator
                search_text.setDelay(30)
                search_text.setWithMusic(false)
                search_text.animateText("sufa")

                bottom_text.setWithMusic(false)
                bottom_text.setDelay(30)
                bottom_text.animateText("Search medicine by brand name")

                search_text.setTypeWriterListener(object : TypeWriterListener {
                    override fun onTypingStart(text: String?) {

                        // This runs at the start of each search_text typing, so the brand cards
                        // stay hidden while "sufa" or "amoxicillin" is being typed.
                        card1.visibility = View.GONE
                        card2.visibility = View.GONE
                    }

                    override fun onCharacterTyped(text: String?, position: Int) {

                    }

                    override fun onTypingRemoved(text: String?) {

                    }

                    override fun onTypingEnd(text: String?) {
                        if(isBrandSearch) {
                            isBrandSearch = false
                            // The brand cards appear 500 ms after "sufa" is complete, not at the
                            // same moment the text finishes.
                            Handler().postDelayed({
                                card1.visibility = View.VISIBLE
                                card1.startAnimation(animation)
                                card2.visibility = View.VISIBLE
                                card2.startAnimation(animation)
                            }, 500)
                        }
                        else {
                            // The else branch handles the "amoxicillin" end. It relies on the
                            // earlier "sufa" end having already cleared isBrandSearch, then
                            // replaces the two brand cards with the four generic cards g1 to g4.
                            card1.visibility = View.GONE
                            card2.visibility = View.GONE
                            g1.visibility = View.VISIBLE
                            g1.startAnimation(animation)
                            g2.visibility = View.VISIBLE
                            g2.startAnimation(animation)
                            g3.visibility = View.VISIBLE
                            g3.startAnimation(animation)
                            g4.visibility = View.VISIBLE
                            g4.startAnimation(animation)
                        }
                    }

                })
                bottom_text.setTypeWriterListener(object : TypeWriterListener{
                    override fun onTypingStart(text: String?) {

                    }

                    override fun onCharacterTyped(text: String?, position: Int) {

                    }

                    override fun onTypingRemoved(text: String?) {
                    }

                    override fun onTypingEnd(text: String?) {
                        // bottom_text can end more than once, but only the first end schedules the
                        // switch to the generic step.
                        if(!genericShown) {
                            genericShown = true
                            // After a 2000 ms pause, the brand tab loses its background (resource
                            // 0 clears it) and the generic tab gets the selected background.
                            // search_text is then retyped and bottom_text is swapped for
                            // bottom_text2.
                            Handler().postDelayed({

                                brand.setBackgroundResource(0)
                                generic.setBackgroundResource(R.drawable.selected_tab_background)
                                // Retyping search_text fires its listener again, which hides the
                                // brand cards and, at the end, takes the generic branch.
                                search_text.animateText("amoxicillin")
                                search_text.setWithMusic(false)
                                bottom_text.visibility = View.GONE
                                bottom_text2.visibility = View.VISIBLE
                                bottom_text2.setWithMusic(false)
                                bottom_text2.setDelay(30)
                                bottom_text2.animateText("Search medicine by generic name")
                                // The animation is removed from bottom_text only after it is
                                // already hidden and the next caption has started.
                                bottom_text.removeAnimation()
                            },2000)
                        }
                    }

                })

                bottom_text2.setTypeWriterListener(object : TypeWriterListener{
                    override fun onTypingStart(text: String?) {

                    }

                    override fun onCharacterTyped(text: String?, position: Int) {

                    }

                    override fun onTypingRemoved(text: String?) {
                    }

                    // The end of the generic caption is the last step of the demo, so nothing
                    // further is scheduled.
                    override fun onTypingEnd(text: String?) {
                        bottom_text2.removeAnimation()
                    }

                })

                // Set at the end of setup, so every later visible call skips the whole block,
                // including re-registering listeners and restarting the text.
                _hasLoadOnce = true

            }
        }
    }

}
