/*
 * A reusable form row that inflates its own layout and sets up its title, subtitle, arrow, avatar,
 * bottom line and optional checkbox from XML attributes while it is being built. When the checkbox
 * is enabled, its state is read from and written to the default MMKV store under "check_value", so
 * every row with a checkbox shares one persisted flag. Callers can then attach a click handler or
 * set the right-hand text. The handler set by setItemOnClickListener replaces the row-root
 * listener that toggles the checkbox.
 */
package com.belranex.answer.middle.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatCheckBox
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout

import com.calsalix.lib_common.utils.isInvalidClick
import com.calsalix.module_anwser.R
import com.tencent.mmkv.MMKV
import com.belranex.powanimator.PowAnimator

class PublicFormAnswer  @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1)
    : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        initView(attrs)
    }

    private fun initView(attrs: AttributeSet?) {
        // Inflation must come first, because every findViewById below searches the children it
        // attaches to this view.
        inflate(context, R.layout.layout_public_form_answer,this)

        // Defaults: the arrow and bottom line show unless disabled, and the avatar and checkbox
        // stay hidden unless enabled; the array is recycled at the end of this method.
        val ta = context.obtainStyledAttributes(attrs, R.styleable.PublicFormAnswer)
        val formTitle = ta.getString(R.styleable.PublicFormAnswer_formTitleAnswer)
        val formSubTitle = ta.getString(R.styleable.PublicFormAnswer_formSubTitleAnswer)
        val formHasRightArrow = ta.getBoolean(R.styleable.PublicFormAnswer_hasRightArrowAnswer,true)
        val formHasBottomLine = ta.getBoolean(R.styleable.PublicFormAnswer_hasBottomLineAnswer,true)
        val hasAvatar = ta.getBoolean(R.styleable.PublicFormAnswer_hasAvatarAnswer,false)
        val hasCheckBox = ta.getBoolean(R.styleable.PublicFormAnswer_hasCheckBoxAnswer,false)


        findViewById<ImageView>(R.id.iv_form_arrow)?.visibility = if (formHasRightArrow) View.VISIBLE else View.GONE
        findViewById<ImageFilterView>(R.id.iv_form_avatar)?.visibility = if (hasAvatar) View.VISIBLE else View.GONE
        // A hidden bottom line is INVISIBLE rather than GONE, so the row keeps its layout space.
        findViewById<View>(R.id.view_form_bottom_line).visibility = if (formHasBottomLine) View.VISIBLE else View.INVISIBLE
        findViewById<TextView>(R.id.tv_form_title).text = formTitle

        // A null or empty subtitle is hidden but still keeps its space.
        if (formSubTitle.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_form_sub_title).visibility = View.INVISIBLE
        }else{
            findViewById<TextView>(R.id.tv_form_sub_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_form_sub_title).text = formSubTitle
        }

        if (hasCheckBox){

            findViewById<AppCompatCheckBox>(R.id.check_box)?.visibility = View.VISIBLE

            // 默认开启

            val checkValue = MMKV.defaultMMKV().decodeBool("check_value",true)
            findViewById<AppCompatCheckBox>(R.id.check_box)?.isChecked = checkValue
            findViewById<AppCompatCheckBox>(R.id.check_box)?.setOnCheckedChangeListener { _, isChecked ->
                MMKV.defaultMMKV().encode("check_value",isChecked)
            }

            // A tap on the row reads the stored value and flips both the box and storage, so a
            // stored true becomes unchecked and false is saved. Setting isChecked also fires the
            // listener above, which saves that same value again.
            findViewById<ConstraintLayout>(R.id.cl_form_root)?.setOnClickListener {
                val check = MMKV.defaultMMKV().decodeBool("check_value",true)
                findViewById<AppCompatCheckBox>(R.id.check_box)?.isChecked = !check
                MMKV.defaultMMKV().encode("check_value",!check)
            }

        }
        ta.recycle()
    }


    /**
     * Registers PowAnimator touch handling on the root at scale 1f, then replaces any root click
     * listener, including the checkbox toggle from initView.
     */
    fun setItemOnClickListener(listener: OnClickListener){
        PowAnimator.useAt(findViewById(R.id.cl_form_root))
            .touch()
            .setScale(1f)
            .handleTouchOf(findViewById(R.id.cl_form_root))

        findViewById<ConstraintLayout>(R.id.cl_form_root)?.setOnClickListener {
            // Taps that isInvalidClick rejects are dropped; the listener receives the root view,
            // not this row.
            if (isInvalidClick(it)) return@setOnClickListener
            listener.onClick(this.findViewById(R.id.cl_form_root))
        }
    }

    /**
     * Null or empty content leaves the current text and visibility as they are, so this can show
     * or replace the subtitle but never hide it.
     */
    fun setRightText(content: String?){
        if (!content.isNullOrEmpty()){
            findViewById<TextView>(R.id.tv_form_sub_title).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_form_sub_title).text = content
        }
    }

    fun getRightText(): TextView {
        return findViewById(R.id.tv_form_sub_title)
    }








}
