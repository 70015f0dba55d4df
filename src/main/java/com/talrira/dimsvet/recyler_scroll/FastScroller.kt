package com.talrira.dimsvet.recyler_scroll

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talrira.dimsvet.R

/**
 * A fast-scroll track beside a RecyclerView: a bubble and a handle, both built here. Dragging the
 * handle scrolls the list to the matching position and shows that item's bubble text from the
 * adapter, which must implement BubbleTextGetter; scrolling the list moves the handle.
 */
class FastScroller : LinearLayout {
    private val bubble = TextView(context)
    private val handle = View(context)
    private var recyclerView: RecyclerView? = null
    private var dragging = false
    private var trackHeight = 0

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (dragging) return
            val offset = recyclerView.computeVerticalScrollOffset()
            val range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent()
            setPosition(if (range > 0) trackHeight * offset.toFloat() / range else 0f)
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        orientation = HORIZONTAL
        clipChildren = false
        val dp = resources.displayMetrics.density

        bubble.gravity = Gravity.CENTER
        bubble.setTextColor(Color.WHITE)
        bubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f)
        bubble.background = GradientDrawable().apply {
            setShape(GradientDrawable.OVAL)
            setColor(ContextCompat.getColor(context, R.color.colorPrimary))
        }
        bubble.visibility = INVISIBLE
        addView(bubble, LinearLayout.LayoutParams((48 * dp).toInt(), (48 * dp).toInt()).apply { rightMargin = (8 * dp).toInt() })

        handle.background = GradientDrawable().apply {
            setCornerRadius(4 * dp)
            setColor(ContextCompat.getColor(context, R.color.textLight))
        }
        addView(handle, LinearLayout.LayoutParams((8 * dp).toInt(), (48 * dp).toInt()))
    }

    fun setRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView?.removeOnScrollListener(scrollListener)
        this.recyclerView = recyclerView
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        trackHeight = h
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Only a touch that starts on the handle's column drags; others go to the list.
                if (event.action == MotionEvent.ACTION_DOWN && event.x < handle.left) return false
                dragging = true
                bubble.visibility = VISIBLE
                setPosition(event.y)
                scrollListTo(event.y)
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                bubble.visibility = INVISIBLE
                return true
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Scrolls to the item at the same fraction of the list as y is of the track, and shows its
     * bubble text.
     */
    private fun scrollListTo(y: Float) {
        val list = recyclerView ?: return
        val count = list.adapter?.itemCount ?: 0
        if (count == 0 || trackHeight == 0) return
        val fraction = (y / trackHeight).coerceIn(0f, 1f)
        val position = (fraction * count).toInt().coerceAtMost(count - 1)
        (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
        bubble.text = (list.adapter as BubbleTextGetter).getTextToShowInBubble(position)
    }

    /**
     * Centres the handle on y and puts the bubble just above it, both kept inside the track.
     */
    private fun setPosition(y: Float) {
        handle.y = maxOf(0f, minOf(y - handle.height / 2f, (trackHeight - handle.height).toFloat()))
        bubble.y = maxOf(0f, minOf(y - bubble.height, (trackHeight - bubble.height).toFloat()))
    }
}
