/*
 * Shows the first welcome slide: it inflates the layout, plays a bounce animation on the image and
 * types out one fixed sentence. Typing runs without music, with a delay setting of 30. A listener
 * calls removeAnimation on the typing view once the sentence is complete.
 */
package com.talrira.dimsvet.welcome_slied_fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.talrira.dimsvet.R
import com.talrira.dimsvet.interpretor.MyBounceInterpolator
import com.talrira.dimsvet.typewriter.TypeWriterText2
import `in`.codeshuffle.typewriterview.TypeWriterListener

/**
 * Keys for the two optional string arguments that onCreate copies into param1 and param2.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class WS1 : Fragment() {
    private var param1: String? = null
    private var param2: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments bundle, both params stay null.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_ws1, container, false)
        val vetImage : ImageView = view.findViewById(R.id.vet_image)
        val firstText : TypeWriterText2 = view.findViewById(R.id.first_text)
        vetImage.visibility = View.VISIBLE
        val animation = AnimationUtils.loadAnimation(context, R.anim.bounce)
        // The interpolator is attached before startAnimation, so the first run of the bounce
        // already uses it.
        val interpolator =  MyBounceInterpolator(0.2, 20.0);
        animation.interpolator = interpolator
        vetImage.startAnimation(animation)
        firstText.setWithMusic(false)
        firstText.setDelay(30)
        firstText.animateText("Find all veterinary medicine in one app")
        firstText.setTypeWriterListener(object : TypeWriterListener {
            override fun onTypingStart(text: String?) {

            }

            override fun onCharacterTyped(text: String?, position: Int) {
            }

            override fun onTypingRemoved(text: String?) {
            }

            // Only the end of typing needs handling: once the whole sentence is shown,
            // removeAnimation is called on the same view.
            override fun onTypingEnd(text: String?) {
                firstText.removeAnimation()
            }
        })
       return view
    }
}
