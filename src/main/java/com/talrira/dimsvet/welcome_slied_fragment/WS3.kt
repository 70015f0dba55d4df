/*
 * Plays a one-time demo for a welcome page: a card list is filled with a condition and matching
 * drug names, then bounced in. onCreateView inflates the layout and stores each view in a lateinit
 * field. setUserVisibleHint later reads those fields, so the view must exist before the page first
 * becomes visible. On the first visible call it starts typing the caption, then posts two timed
 * steps on the main thread: one at 1000 ms and one at 1500 ms.
 */
package com.talrira.dimsvet.welcome_slied_fragment

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment

import com.talrira.dimsvet.R
import com.talrira.dimsvet.interpretor.MyBounceInterpolator
import com.talrira.dimsvet.typewriter.TypeWriterText2

/**
 * Keys for the optional string arguments that onCreate copies into param1 and param2.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class WS3 : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    /**
     * Becomes true after the first visible call, so the demo is scheduled only once per fragment
     * instance.
     */
    private var _hasLoadOnce = false
    lateinit var bottomText: TypeWriterText2
    lateinit var i1:CardView
    lateinit var i2:CardView
    lateinit var i3:CardView
    lateinit var i4:CardView
    lateinit var i5:CardView
    lateinit var t1:TextView
    lateinit var t2:TextView
    lateinit var t3:TextView
    lateinit var t4:TextView
    lateinit var t5:TextView
    lateinit var hand:ImageView
    lateinit var select:RelativeLayout
    lateinit var title:TextView
    lateinit var animation: Animation
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Each lookup below assigns a lateinit field. Reading any of these fields before this
        // method runs throws UninitializedPropertyAccessException.
        val view = inflater.inflate(R.layout.fragment_ws3, container, false)
        bottomText = view.findViewById<TypeWriterText2>(R.id.bottom_text)
         i1 = view.findViewById<CardView>(R.id.i1)
         i2 = view.findViewById<CardView>(R.id.i2)
         i3 = view.findViewById<CardView>(R.id.i3)
         i4 = view.findViewById<CardView>(R.id.i4)
         i5 = view.findViewById<CardView>(R.id.i5)

         t1 = view.findViewById<TextView>(R.id.t1)
         t2 = view.findViewById<TextView>(R.id.t2)
         t3 = view.findViewById<TextView>(R.id.t3)
         t4 = view.findViewById<TextView>(R.id.t4)
         t5 = view.findViewById<TextView>(R.id.t5)
        hand = view.findViewById<ImageView>(R.id.hand)
        select = view.findViewById<RelativeLayout>(R.id.select)
        title = view.findViewById<TextView>(R.id.title)
        return view
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Run the intro animation only the first time the page becomes visible
        if (isVisibleToUser && !_hasLoadOnce) {
            // The bounce animation is loaded here, not in onCreateView, so the field stays
            // unassigned until the first visible call.
            animation = AnimationUtils.loadAnimation(context, R.anim.bounce)
            val interpolator = MyBounceInterpolator(0.2, 20.0)
            animation.interpolator = interpolator

            bottomText.setWithMusic(false)
            bottomText.setDelay(30)
            bottomText.animateText("Find brand details by indication")
            // At 1000 ms the hand appears and the selection area switches to its animated
            // background.
            Handler().postDelayed({
                hand.visibility = View.VISIBLE
                select.setBackgroundResource(R.drawable.anim_select)
            },1000)
            // At 1500 ms, 500 ms after the hand appears, the hand is hidden. The same Animation
            // instance is then started on all five cards.
            Handler().postDelayed({
                hand.visibility = View.GONE

                i1.startAnimation(animation)
                i2.startAnimation(animation)
                i3.startAnimation(animation)
                i4.startAnimation(animation)
                i5.startAnimation(animation)
                try {
                    // Fragment.getResources throws if the fragment is no longer attached when this
                    // delayed step runs. The catch keeps that from crashing the step.
                    select.setBackgroundColor(resources.getColor(R.color.white))
                }catch (e:Exception){
                    e.printStackTrace()
                }
                title.text = "Dysentery"
                t1.text = "Ampicillin Trihydrate + Colistin Sulphate + Dexamethasone"
                t2.text = "Ciprofloxacin"
                t3.text = "Lidocaine Hydrochloride + Oxytetracycline"
                t4.text = "Lincomycin"
                t5.text = "Lincosamides"
            },1500)

            // This flag is set at once, before either posted step runs. A second visible call
            // within 1500 ms therefore does not schedule the steps again.
            _hasLoadOnce = true
        }

    }
}
