package com.talrira.dimsvet.typewriter

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import `in`.codeshuffle.typewriterview.TypeWriterListener

/**
 * A TextView that types a text one character per delay and reports each step to its listener.
 * removeAnimation() stops the typing and leaves the characters typed so far on screen.
 */
class TypeWriterText2 : AppCompatTextView {
    private var typingDelay = 30L
    private var typedText = ""
    private var index = 0
    private var listener: TypeWriterListener? = null
    private val typeHandler = Handler(Looper.getMainLooper())

    private val characterAdder = object : Runnable {
        override fun run() {
            if (index < typedText.length) {
                index++
                setText(typedText.substring(0, index))
                listener?.onCharacterTyped(typedText, index - 1)
            }
            if (index < typedText.length) {
                typeHandler.postDelayed(this, typingDelay)
            } else {
                listener?.onTypingEnd(typedText)
            }
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * There is no typing sound.
     */
    fun setWithMusic(withMusic: Boolean) {
    }

    fun setDelay(delay: Int) {
        typingDelay = delay.toLong()
    }

    fun setTypeWriterListener(listener: TypeWriterListener) {
        this.listener = listener
    }

    /**
     * Clears the view and types text from its start; a typing still running is dropped.
     */
    fun animateText(text: String) {
        typeHandler.removeCallbacks(characterAdder)
        typedText = text
        index = 0
        setText("")
        listener?.onTypingStart(text)
        typeHandler.postDelayed(characterAdder, typingDelay)
    }

    fun removeAnimation() {
        typeHandler.removeCallbacks(characterAdder)
        listener?.onTypingRemoved(typedText)
    }
}
