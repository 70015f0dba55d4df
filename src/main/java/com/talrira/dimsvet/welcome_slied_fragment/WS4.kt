/*
 * A welcome slide that, the first time it is reported visible, staggers bounce animations over
 * five icons, types a line of text and then reveals a button. The button, or the OK button of the
 * warning popup, clears the first-launch preference, opens SignInActivity and finishes the host
 * activity. Views bound in onCreateView are read later by setUserVisibleHint and its delayed
 * callbacks. The storage-permission helpers share one request code with
 * onRequestPermissionsResult, which either proceeds to sign-in or offers a dialog back to
 * WelcomeScreen.
 */
package com.talrira.dimsvet.welcome_slied_fragment

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView

import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

import com.talrira.dimsvet.R
import com.talrira.dimsvet.SignInActivity
import com.talrira.dimsvet.interpretor.MyBounceInterpolator
import com.talrira.dimsvet.sharedprefrences.PrefManager
import com.talrira.dimsvet.typewriter.TypeWriterText2
import com.talrira.dimsvet.welcomepages.WelcomeScreen

import `in`.codeshuffle.typewriterview.TypeWriterListener

/**
 * Bundle keys read in onCreate into param1 and param2.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class WS4 : Fragment() {
    private var param1: String? = null
    private var param2: String? = null

    lateinit var prefManager: PrefManager
    /**
     * Set to true at the end of the first visible pass, so the animation sequence runs at most
     * once per fragment instance even if the hint flips again.
     */
    var _hasLoadOnce = false;
    lateinit var generic: ImageView
    lateinit var indication: ImageView
    lateinit var `class`: ImageView
    lateinit var favorite: ImageView
    lateinit var add: ImageView
    /**
     * One animation per animated view, all loaded from the same resource and given one shared
     * interpolator.
     */
    lateinit var animation: Animation
    lateinit var animation2: Animation
    lateinit var animation3: Animation
    lateinit var animation4: Animation
    lateinit var animation5: Animation
    lateinit var animation6: Animation
    lateinit var bottomText: TypeWriterText2
    lateinit var button: Button
    lateinit var alertDialog: Dialog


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
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_ws4, container, false)
        // These lateinit views are read by setUserVisibleHint and its posted callbacks, so they
        // must be bound before a visible hint arrives.
        generic = view.findViewById(R.id.generic)
        indication = view.findViewById(R.id.indication)
        `class` = view.findViewById(R.id.classes)
        favorite = view.findViewById(R.id.favorite)
        add = view.findViewById(R.id.add)
        button = view.findViewById(R.id.button)
        bottomText = view.findViewById(R.id.bottom_text)
        // Used by launchHomeScreen and onRequestPermissionsResult to clear the first-time-launch
        // flag.
        prefManager = PrefManager(requireContext())

        button.setOnClickListener {
            launchHomeScreen()
        }

        return view
    }


    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)

        // Timeline of the staggered reveal: generic at 0 ms, favorite at 100 ms, class at 200 ms,
        // indication at 300 ms, add at 400 ms. The button appears 500 ms after typing ends.
        if (visible && !_hasLoadOnce) {
            animation = AnimationUtils.loadAnimation(context, R.anim.bounce2)
            animation2 = AnimationUtils.loadAnimation(context, R.anim.bounce2)
            animation3 = AnimationUtils.loadAnimation(context, R.anim.bounce2)
            animation4 = AnimationUtils.loadAnimation(context, R.anim.bounce2)
            animation5 = AnimationUtils.loadAnimation(context, R.anim.bounce2)
            animation6 = AnimationUtils.loadAnimation(context, R.anim.bounce2)
            val interpolator = MyBounceInterpolator(0.2, 10.0)
            animation6.setInterpolator(interpolator)
            animation.setInterpolator(interpolator)
            animation2.setInterpolator(interpolator)
            animation3.setInterpolator(interpolator)
            animation4.setInterpolator(interpolator)
            animation5.setInterpolator(interpolator)
            // Music and delay are set before animateText, so they apply to this typing run.
            bottomText.setWithMusic(false)
            bottomText.setDelay(30)
            bottomText.animateText("It's easy and handy to use")

            generic.visibility = View.VISIBLE
            generic.startAnimation(animation)
            // A no-argument Handler uses the calling thread's Looper, so each delayed reveal runs
            // back on this thread.
            Handler().postDelayed({
                favorite.visibility = View.VISIBLE
                favorite.startAnimation(animation2)
            }, 100)


            Handler().postDelayed({
                `class`.visibility = View.VISIBLE
                `class`.startAnimation(animation3)
            }, 200)

            Handler().postDelayed({
                indication.visibility = View.VISIBLE
                indication.startAnimation(animation4)
            }, 300)

            Handler().postDelayed({
                add.visibility = View.VISIBLE
                add.startAnimation(animation5)
            }, 400)


            // Reveal the button shortly after the bottom text has finished typing
            bottomText.setTypeWriterListener(object : TypeWriterListener {
                override fun onTypingStart(text: String?) {

                }

                // The only callback with behaviour. It starts the button's delayed reveal once the
                // sentence is fully typed.
                override fun onTypingEnd(text: String?) {
                    Handler().postDelayed({
                        button.visibility = View.VISIBLE
                        button.startAnimation(animation6)
                    }, 500)
                }

                override fun onTypingRemoved(text: String?) {

                }

                override fun onCharacterTyped(text: String?, position: Int) {

                }

            })
            _hasLoadOnce = true

        }

    }

    /**
     * Builds a dialog from the warning_alert layout whose OK button leads to launchHomeScreen. The
     * dialog is kept in alertDialog.
     */
    fun viewAlartPopUp() {


        val customView = layoutInflater.inflate(R.layout.warning_alert, null, false)
        val builder = AlertDialog.Builder(requireContext())
        builder.setView(customView)
        val okButton = customView.findViewById<Button>(R.id.ok_button)

        okButton.setOnClickListener {

            launchHomeScreen()


        }

        alertDialog = builder.create()
        // A transparent window background lets the custom layout show without the default dialog
        // backdrop. The window is asserted non-null after create().
        alertDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        alertDialog.show()


    }


    /**
     * The flag is cleared before leaving. Finishing the activity after starting SignInActivity
     * keeps Back from returning to the welcome slides.
     */
    private fun launchHomeScreen() {
        prefManager.isFirstTimeLaunch = false
        startActivity(Intent(activity, SignInActivity::class.java))
        requireActivity().finish()

    }


    companion object {

        /**
         * Passed to requestPermissions and compared in onRequestPermissionsResult to recognise
         * this fragment's request.
         */
        private val PERMS_REQUEST_CODE = 123


    }


    /**
     * Returns false at the first permission not granted. It returns true only when both are
     * granted.
     */
    private fun hasPermissions(): Boolean {
        val perms = arrayOf(
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE,
        )
        for (perm in perms

        ) {
            if (ActivityCompat.checkSelfPermission(
                    requireContext(),
                    perm
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                return false
            }

        }
        return true

    }

    private fun requestPerms() {
        val permissions = arrayOf(
            WRITE_EXTERNAL_STORAGE,
            READ_EXTERNAL_STORAGE,
        )
        // A runtime request is made only on API 23 and above. Below that, nothing is requested.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            ActivityCompat.requestPermissions(
                requireActivity(),
                permissions,
                PERMS_REQUEST_CODE
            )


        }


    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        // Starts as true and becomes false for a different request code or any denied result. An
        // empty grantResults for this code leaves it true. Example: [GRANTED, DENIED] gives false.
        var allowed = true
        if (requestCode == PERMS_REQUEST_CODE) {
            if (grantResults.isNotEmpty()) {
                // Index 0 is write and index 1 is read, matching the order of the requested array.
                val writeAllowed = grantResults[0] == PackageManager.PERMISSION_GRANTED
                val readAllowed = grantResults[1] == PackageManager.PERMISSION_GRANTED
                if (writeAllowed && readAllowed) {
                    Log.e("permission", "allowed")
                } else {
                    allowed = false
                }
            }
        } else {
            allowed = false;
        }

        // Repeats the steps of launchHomeScreen: clear the flag, open sign-in, finish.
        if (allowed) {

            Log.e("WS4", "Allowed")
            prefManager.isFirstTimeLaunch = false
            startActivity(Intent(requireActivity(), SignInActivity::class.java))
            requireActivity().finish()


        } else {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The dialog is shown only when a rationale is due for both permissions. Otherwise
                // a denial leaves the user on this slide with nothing shown.
                if (shouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE) &&
                    shouldShowRequestPermissionRationale(READ_EXTERNAL_STORAGE)
                ) {
                    val builder = AlertDialog.Builder(requireContext());
                    builder.setTitle("DIMS");
                    builder.setMessage("Need permission")
                        .setPositiveButton("OK",
                            DialogInterface.OnClickListener { dialog, id ->
                                // Return to the welcome screen
                                val intent = Intent(requireActivity(), WelcomeScreen::class.java)
                                // CLEAR_TOP removes any activities above an existing WelcomeScreen
                                // in the task instead of stacking a new copy on top.
                                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP

                                startActivity(intent)
                                requireActivity().finish()

                            })

                    builder.show();
                }


            }
        }


    }


}
