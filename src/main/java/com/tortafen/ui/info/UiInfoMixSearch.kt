/*
 * Runs a POI and address search screen with two input modes that share one text field and one
 * result area. In quick-pin mode (status 303) a text watcher posts a delayed searchPoi call,
 * groups the hits into SearchResultGroups and lists them in the word grid. In zhu-in mode (status
 * 304) keyboard callbacks build a string in the title, post delayed suggestion lookups to the
 * zhu-in grid, and tapping a suggestion inserts it at the cursor. searchState.isNotModified picks
 * the listener, watcher, hint and visible grid for the current mode. On a configuration change the
 * activity hands itself over, and the new instance copies its fields in restoreState before
 * onCreate sets up the rest.
 */
package com.tortafen.ui.info

import app.extensions.getBitmap
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.AbsoluteSizeSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.activity.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.tortafen.engine.struct.NDB_RESULT
import com.tortafen.naviking.telemetrics.R
import com.tortafen.navi.PoiSearch
import com.tortafen.service.EngineService
import com.tortafen.ui.NaviBaseActivity
import com.tortafen.ui.UiInfoPoiSearchList
import com.tortafen.utility.AnalyticsHelper
import com.tortafen.utility.AppSettings
import com.tortafen.utility.AppUtils
import com.tortafen.utility.IntentExtras
import com.tortafen.utility.PoiItemHolder
import com.tortafen.widget.EditTextHelper
import com.tortafen.widget.KEditText
import com.tortafen.widget.KeyboardWidget
import com.tortafen.widget.SuggestWordAdapter
import com.tortafen.widget.SuggestWordGridView
import com.tortafen.widget.SuggestGridAdapter
import com.tortafen.widget.TextCallback
import com.tortafen.widget.ZhuInGridView
import kotlinx.coroutines.launch
import app.icon.HttpCacheEntry
import app.icon.RouteSearchUtils
import app.icon.SearchResultGroups
import app.icon.SearchTitles
import app.parking.SearchViewModel

/**
 * View fields are looked up in initViews and used with safe calls, so steps that reach a missing
 * view do nothing.
 */
class UiInfoMixSearch : NaviBaseActivity() {
    private var editText: EditText? = null
    private var cityButton: Button? = null
    private var searchButton: Button? = null
    private var suggestHint: TextView? = null
    private var suggestFlipper: ViewFlipper? = null
    private var keyboard: KeyboardWidget? = null
    /**
     * Last quick-pin result set. It stays null until runSearchText first runs, and
     * refreshSuggestWords, onSuggestClicked and openPoiList return early while it is null.
     */
    private var searchResult: SearchResultGroups? = null
    private var wordGrid: SuggestWordGridView? = null
    private var zhuInGrid: ZhuInGridView? = null
    /**
     * Set only by restoreState from the previous instance's keyboard, then reapplied by
     * restoreKeyboard.
     */
    private var inputMethod: KeyboardWidget.InputMethod? = null
    /**
     * City filter passed to every viewModel search. It is loaded in loadCityState and replaced by
     * the city filter result.
     */
    private var cityIdx: Int = 0
    /**
     * True only after restoreState copied a previous instance. While true, ensureLoaded and
     * restoreKeyboardInput skip their defaults. The first afterTextChanged in either watcher
     * clears it and redraws the saved results instead of searching again.
     */
    private var resumed: Boolean = false
    /**
     * The pending quick-pin search posted on editText. It is kept so the next keystroke can remove
     * it before posting a new one.
     */
    private var pendingSearch: Runnable? = null
    /**
     * The pending zhu-in lookup, posted on the keyboard view and replaced the same way as
     * pendingSearch.
     */
    private var pendingUpdate: Runnable? = null
    /**
     * Current zhu-in suggestions. insertSuggestion indexes into this list with the adapter's page
     * offset added.
     */
    private var suggestList: List<String> = emptyList()
    /**
     * Holds the mode status code (303 or 304) and the last quick-pin query, which
     * onSearchResultChosen re-runs after a city change.
     */
    private var searchState: HttpCacheEntry = HttpCacheEntry()
    private var cityName: String = ""
    private var savedTitle: String = ""
    private var throttle: SearchThrottle = SearchThrottle()
    private val viewModel: SearchViewModel by viewModels { createViewModelFactory() }
    /**
     * Shared by openCityFilter and the check in onActivityResult, so the city result can be told
     * apart from other results.
     */
    private val requestCode: Int = 999

    /** Records whether the last search took 500 ms or longer. */
    class SearchThrottle {
        private var searched: Boolean = false
        private var slow: Boolean = false

        companion object

        /**
         * Only the latest call counts. For example, a start of 10000 with a current time of 10600
         * gives 600 >= 500, so slow becomes true and the next scheduled search or lookup waits
         * 1000 ms instead of 0.
         */
        fun record(startTime: Long) {
            searched = true
            slow = AppUtils.getCurrentTimeMillis() - startTime >= 500
        }

        fun isSlow(): Boolean = slow
    }

    override fun parseArgs(bundle: Bundle?) {
        // No arguments to parse
    }

    override fun getPageName(): String {
        return getString(R.string.ga_page_view_quick_keyboard)
    }

    override fun getLayoutResId(): Int {
        return R.layout.info_poi_search
    }

    /**
     * Wires the field, city button, both grids and the search button to their handlers. The
     * handlers reach views through the fields filled in initViews.
     */
    override fun onReady() {
        bindInputListeners()
        cityButton?.setOnClickListener { openCityFilter() }
        wordGrid?.setOnItemClickListener { parent: AdapterView<*>?, view: View, position: Int, id: Long -> onWordItemClick(parent, view, position, id) }
        zhuInGrid?.setOnItemClickListener { parent: AdapterView<*>?, view: View, position: Int, id: Long -> onZhuInItemClick(parent, view, position, id) }
        searchButton?.setOnClickListener { runSearchFromInput() }
    }

    // 303 shows the word grid, 304 shows the zhu-in grid with the search button.
    fun updateKeyboardVisibility(statusCode: Int) {
        // Re-shows the quick-pin layout only on a fresh start, then refreshes the hint for the
        // current mode. Any code other than 303 or 304 leaves the flipper and button as they are.
        restoreKeyboardInput()
        setupInputDisplay()
        when (statusCode) {
            303 -> {
                showView(wordGrid)
                searchButton?.visibility = View.GONE
            }
            304 -> {
                showView(zhuInGrid)
                searchButton?.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Both grid adapters are created here, so the casts in wordAdapter and zhuInAdapter rely on
     * this running first.
     */
    override fun initViews() {
        super.initViews()
        cityButton = findViewById<View>(R.id.btn_city_switch) as Button
        searchButton = findViewById<View>(R.id.btn_search) as Button
        editText = findViewById<View>(R.id.editText) as EditText
        suggestHint = findViewById<View>(R.id.text_suggest_hint) as TextView
        suggestFlipper = findViewById<View>(R.id.viewFlipperSuggest) as ViewFlipper
        keyboard = findViewById<View>(R.id.quickKeyboardWidget) as KeyboardWidget
        wordGrid = findViewById<View>(R.id.suggestWordGridView) as SuggestWordGridView
        zhuInGrid = findViewById<View>(R.id.zhuInGridView) as ZhuInGridView
        wordGrid?.setAdapter(SuggestWordAdapter(this, wordGrid))
        zhuInGrid?.setAdapter(SuggestGridAdapter(this, zhuInGrid))
    }

    @Suppress("deprecation")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == RESULT_OK && data != null) {
            val extras = data.extras
            if (extras != null) {
                val name = extras.getString("ResultName", "")
                cityIdx = extras.getInt("ResultCityIdx")
                cityName = extras.getString("CityName", "")
                viewModel.saveFilterCity(this, name!!, cityIdx)
                onSearchResultChosen(name)
                saveCity()
            }
        }
    }

    /**
     * The order matters. restoreState must run before restoreTitle, ensureLoaded, restoreKeyboard
     * and restoreKeyboardInput, because they all read resumed. updateKeyboardVisibility then uses
     * either the restored status code or the default one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.resetCache()
        restoreState()
        restoreTitle()
        ensureLoaded()
        setupInput()
        updateTextWatcher()
        restoreKeyboard()
        updateColumns()
        configureGrids()
        updateKeyboardVisibility(searchState.statusCode)
        loadCityState()
        observeFlow()
    }

    /**
     * Returns the whole activity, which restoreState reads back as
     * lastCustomNonConfigurationInstance in the next instance.
     */
    override fun onRetainCustomNonConfigurationInstance(): Any {
        return this
    }

    private fun observeFlow() {
        lifecycleScope.launch {
            viewModel.uiState.collect { }
        }
    }

    /**
     * indexOfChild returns -1 for a null view or one that is not a child of the flipper.
     * ViewAnimator wraps a negative index to its last child.
     */
    private fun showView(view: View?) {
        suggestFlipper?.let {
            val index = it.indexOfChild(view)
            it.displayedChild = index
        }
    }

    /**
     * Uses the same mode test as bindKeyboardListener and updateTextWatcher: zhu-in grid when
     * isNotModified, word grid otherwise.
     */
    private fun showActiveView() {
        if (searchState.isNotModified) {
            showView(zhuInGrid)
        } else {
            showView(wordGrid)
        }
    }

    private fun createViewModelFactory(): ViewModelProvider.Factory {
        return SearchViewModel.ViewModelFactory()
    }

    /**
     * Captures the query at the moment it is scheduled, so a delayed run searches that text rather
     * than whatever the field holds later.
     */
    private fun createSearchAction(query: String): Runnable {
        return Runnable { runSearchAndRefresh(query) }
    }

    private fun wordAdapter(): SuggestWordAdapter {
        return wordGrid?.adapter as SuggestWordAdapter
    }

    private fun zhuInAdapter(): SuggestGridAdapter {
        return zhuInGrid?.adapter as SuggestGridAdapter
    }

    /**
     * In portrait this picks GridConfig.landscapeCellCount, otherwise defaultCellCount.
     * getZhuInColumnCount applies the same rule.
     */
    private fun getWordColumnCount(): Int {
        val columns = SuggestGridAdapter.GridConfig.defaultCellCount
        return if (isPortrait()) SuggestGridAdapter.GridConfig.landscapeCellCount else columns
    }

    private fun getZhuInColumnCount(): Int {
        val columns = SuggestGridAdapter.GridConfig.defaultCellCount
        return if (isPortrait()) SuggestGridAdapter.GridConfig.landscapeCellCount else columns
    }

    private fun configureGrids() {
        val wordCols = getWordColumnCount()
        wordAdapter().setCellCount(wordCols)
        val zhuCols = getZhuInColumnCount()
        zhuInAdapter().setCellCount(zhuCols)
    }

    /**
     * Switches the flipper first, then fills the word adapter with the groups and the current
     * input so entries can be shown against the typed text.
     */
    private fun refreshSuggestWords() {
        val result = searchResult ?: return
        updateEmptyState(result)
        wordAdapter().setResults(result, getInputText())
    }

    /**
     * Three cases. Empty input shows the hint view with blank text. Input with null or empty
     * results, for example "ab" with zero hits, shows the no-result message. Any other input shows
     * the grid for the current mode.
     */
    private fun updateEmptyState(result: SearchResultGroups?) {
        val inputText = getInputText()
        val noResults = inputText.isNotEmpty() && (result?.getResults().isNullOrEmpty())
        if (inputText.isEmpty()) {
            showView(suggestHint)
            suggestHint?.text = ""
        } else if (noResults) {
            val hint = getString(R.string.no_search_list_result)
            showView(suggestHint)
            suggestHint?.text = hint
        } else {
            showActiveView()
        }
    }

    /**
     * Returns on a fresh start, leaving resumed false. Otherwise it copies results, suggestions,
     * title, search button state, status code and input method from the retained instance. A
     * failed cast is logged, and resumed stays false.
     */
    private fun restoreState() {
        val state = lastCustomNonConfigurationInstance ?: return
        try {
            val other = state as UiInfoMixSearch
            searchResult = other.searchResult
            suggestList = other.suggestList
            savedTitle = other.getTitle().toString()
            other.searchButton?.let { setSearchEnabled(it.isEnabled) }
            searchState.statusCode = other.searchState.statusCode
            inputMethod = other.keyboard?.getCurrentInputMethod()
            resumed = true
        } catch (e: ClassCastException) {
            e.printStackTrace()
        }
    }

    /**
     * Starts with the default title and replaces it with the saved title only when restored.
     */
    private fun restoreTitle() {
        title = getSearchTitleText()
        if (resumed) {
            title = savedTitle
        }
    }

    private fun getSearchTitleText(): String {
        return getString(R.string.search_title)
    }

    private fun getHintText(): String {
        return getString(
            if (searchState.isNotModified) R.string.search_edittext_hint_for_zhunin
            else R.string.search_edittext_hint_for_quickpin
        )
    }

    /**
     * Only a fresh start reads the quick-pin setting into searchState. A restored instance keeps
     * the copied status code.
     */
    private fun ensureLoaded() {
        if (resumed) {
            return
        }
        val supportsQuickPinInput = AppSettings.InputMethod.isQuickPinInputMethod(this)
        searchState.setModified(supportsQuickPinInput)
    }

    /**
     * Focus is requested before the field is made non-focusable. Text reaches it through keyboard
     * widget callbacks that call EditTextHelper, not through direct typing.
     */
    private fun setupInput() {
        editText?.requestFocus()
        AppUtils.setAdjustResize(this)
        bindKeyboardListener()
        restoreKeyboardInput()
        editText?.isFocusable = false
    }

    /**
     * Called again by switchInputMode, so the keyboard widget's callbacks follow the current mode.
     */
    private fun bindKeyboardListener() {
        if (searchState.isNotModified) {
            keyboard?.setKeyboardPressedListener(zhuInListener)
        } else {
            keyboard?.setKeyboardPressedListener(quickPinListener)
        }
    }

    private fun restoreKeyboard() {
        if (resumed) {
            keyboard?.switchInputMethod(inputMethod)
        }
    }

    private fun restoreKeyboardInput() {
        if (!resumed) {
            keyboard?.showQuickPin()
        }
    }

    /**
     * In landscape the hint is plain text. In portrait the whole hint is wrapped in an
     * AbsoluteSizeSpan, and the dimension is applied as pixels because dip is false.
     */
    private fun setupInputDisplay() {
        val textHint = getHintText().toString()
        editText?.hint = textHint
        if (!isPortrait()) {
            return
        }
        val hintSpannable = SpannableString(textHint)
        val hintSize = resources.getDimension(R.dimen.font_text_size_s)
        hintSpannable.setSpan(
            AbsoluteSizeSpan(hintSize.toInt(), false), 0, textHint.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        editText?.hint = hintSpannable
    }

    /**
     * Both grids always get the same column count: GridConfig.landscapeColumns in portrait and
     * portraitColumns otherwise.
     */
    private fun updateColumns() {
        val word = wordGrid
        val zhuIn = zhuInGrid
        if (isPortrait()) {
            word?.numColumns = SuggestGridAdapter.GridConfig.landscapeColumns
            zhuIn?.numColumns = SuggestGridAdapter.GridConfig.landscapeColumns
        } else {
            val numColumns = SuggestGridAdapter.GridConfig.portraitColumns
            word?.numColumns = numColumns
            zhuIn?.numColumns = numColumns
        }
    }

    private fun bindInputListeners() {
        editText?.setOnClickListener { clearInputFocus(it) }
        editText?.setOnKeyListener { view, i, event -> onInputKey(view, i, event) }
        editText?.setOnTouchListener { view, event -> onInputTouch(view, event) }
    }

    private fun clearInputFocus(view: View) {
        editText?.clearFocus()
    }

    /**
     * Enter hides the system soft keyboard and is consumed. Every other key returns false and goes
     * to the default handling.
     */
    private fun onInputKey(view: View, i: Int, event: KeyEvent): Boolean {
        if (i == KeyEvent.KEYCODE_ENTER) {
            AppUtils.getInputMethodManager(this)?.hideSoftInputFromWindow(editText?.windowToken, 0)
            return true
        }
        return false
    }

    private fun onInputTouch(view: View, event: MotionEvent): Boolean {
        return onInputTouched(event)
    }

    /**
     * When KEditText.handleClearTouch reports the touch, the text and word items are cleared and
     * the mode's grid is shown. Every touch hides the system input method and shows the keyboard
     * widget, and returning false lets the field process the touch too.
     */
    private fun onInputTouched(event: MotionEvent): Boolean {
        if (KEditText.handleClearTouch(editText, event)) {
            clearInput()
            wordAdapter().clearItems()
            showActiveView()
        }
        AppUtils.getInputMethodManager(this)?.hideSoftInputFromWindow(editText?.windowToken, 0)
        keyboard?.visibility = View.VISIBLE
        return false
    }

    /**
     * Removes the other mode's watcher before adding this mode's, so typing drives the searches of
     * the current mode.
     */
    private fun updateTextWatcher() {
        if (searchState.isNotModified) {
            editText?.removeTextChangedListener(quickPinWatcher)
            editText?.addTextChangedListener(zhuInWatcher)
        } else {
            editText?.removeTextChangedListener(zhuInWatcher)
            editText?.addTextChangedListener(quickPinWatcher)
        }
    }

    /**
     * Switches between quick pin (0) and zhu-in (1) input methods.
     */
    private fun switchInputMode(mode: Int) {
        when (mode) {
            0 -> {
                searchResult?.getResults()?.toMutableList()?.clear()
                wordAdapter().clearItems()
                searchState.statusCode = 303
                viewModel.saveSelectedType(this, 0)
            }
            1 -> {
                // Leaving quick-pin (303) for zhu-in clears the field before the status changes.
                if (searchState.statusCode == 303) {
                    editText?.text?.clear()
                }
                searchState.statusCode = 304
                viewModel.saveSelectedType(this, 1)
            }
        }
        setTitle(getSearchTitleText())
        // The text is cleared before updateTextWatcher runs, so the afterTextChanged for this
        // clear goes to the previous mode's watcher.
        editText?.text?.clear()
        updateTextWatcher()
        bindKeyboardListener()
        updateKeyboardVisibility(searchState.statusCode)
    }

    /**
     * Enables the search button only for non-empty input, merges results for the text and city,
     * replaces the zhu-in items, then picks the visible view.
     */
    private fun updateSuggestions(searchText: String) {
        setSearchEnabled(getInputText().isNotEmpty())
        suggestList = viewModel.mergeSearchResults(searchText, cityIdx)
        zhuInAdapter().setItems(suggestList, true)
        updateTitleState(suggestList)
    }

    private fun setSearchEnabled(enabled: Boolean) {
        searchButton?.isEnabled = enabled
        // Gray out disabled button text.
        val textColor = if (enabled) Color.WHITE else resources.getColor(R.color.keyboard_disable_color)
        searchButton?.setTextColor(textColor)
    }

    private fun clearInput() {
        editText?.editableText?.clear()
    }

    /**
     * With empty input and a SearchTitles title that is empty or equal to the default title, it
     * returns without touching the flipper. Otherwise it shows the current mode's grid.
     */
    private fun updateTitleState(results: List<*>) {
        val isEmpty = getInputText().toString().isEmpty()
        if (isEmpty) {
            val title = SearchTitles.getTitle(this@UiInfoMixSearch)
            if (title.isNullOrEmpty()) {
                return
            }
            if (SearchTitles.getTitle(this@UiInfoMixSearch) == getSearchTitleText()) {
                return
            }
        }
        if (results.isEmpty() && getInputText().isNotEmpty()) {
            showActiveView()
        } else {
            showActiveView()
        }
    }

    /**
     * Maps keyboard widget callbacks onto the field in quick-pin mode. onShow deletes a character,
     * onTextChanged and onHide insert text, onClear flips the mode, and onSubmit resets the title.
     */
    private var quickPinListener: TextCallback = object : TextCallback() {
        override fun onShow() {
            EditTextHelper.deleteChar(editText)
        }

        override fun onTextChanged(character: CharSequence) {
            EditTextHelper.insertText(editText, character)
        }

        // Flips modes: isNotModified leads to 303 and mode 0, otherwise 304 and mode 1.
        // switchInputMode then sets the status again and rebinds everything.
        override fun onClear() {
            val mode: Int
            if (searchState.isNotModified) {
                searchState.statusCode = 303
                mode = 0
            } else {
                searchState.statusCode = 304
                mode = 1
            }
            switchInputMode(mode)
        }

        override fun onHide() {
            EditTextHelper.insertText(editText, " ")
        }

        override fun onSubmit() {
            setTitle(getSearchTitleText())
        }
    }

    /**
     * In zhu-in mode, typed symbols build a string kept as the activity title and in SearchTitles
     * instead of in the field. Each change schedules a delayed suggestion lookup.
     */
    private var zhuInListener: TextCallback = object : TextCallback() {
        // With no composed string (empty or the default title) this deletes a character from the
        // field. Otherwise SearchTitles.trimTitle shortens the stored string: if that leaves it
        // empty, the title resets and the grid empties; if not, the shorter string is searched.
        override fun onShow() {
            val currentTitle = SearchTitles.getTitle(this@UiInfoMixSearch)!!
            if (currentTitle.isEmpty() || currentTitle == getSearchTitleText()) {
                setTitle(getSearchTitleText())
                EditTextHelper.deleteChar(editText)
                showActiveView()
                return
            }
            SearchTitles.trimTitle(this@UiInfoMixSearch)
            val updatedTitle = SearchTitles.getTitle(this@UiInfoMixSearch)!!.toString()
            if (updatedTitle.isEmpty()) {
                setTitle(getSearchTitleText())
                zhuInAdapter().setItems(emptyList<String>(), true)
                return
            }
            zhuInSearch(updatedTitle)
        }

        // Address-number and English/symbol layouts type straight into the field. Otherwise the
        // character is appended to the title, with the default title counting as empty. For
        // example, keys x then y give "x" and then "xy", and each result is searched.
        override fun onTextChanged(character: CharSequence) {
            val keyboardWidget = keyboard ?: return
            val isAddressNumber = keyboardWidget.isAddressNumber()
            val isEnglishOrSymbol = keyboardWidget.isEnglishOrSymbol()
            if (isAddressNumber || isEnglishOrSymbol) {
                EditTextHelper.insertText(editText, character)
                return
            }
            var prefix = this@UiInfoMixSearch.getTitle().toString()
            if (prefix == getSearchTitleText()) {
                prefix = ""
            }
            val combinedText = prefix + character
            setTitle(combinedText)
            zhuInSearch(combinedText)
        }

        override fun onClear() {
            val mode: Int
            if (searchState.isNotModified) {
                searchState.statusCode = 303
                mode = 0
            } else {
                searchState.statusCode = 304
                mode = 1
            }
            switchInputMode(mode)
        }

        override fun onHide() {
            EditTextHelper.insertText(editText, " ")
        }

        override fun onSubmit() {
            setTitle(getSearchTitleText())
        }

        // An empty string searches the field's current text with mode 1. A non-empty one searches
        // the zhu-in string itself with mode 0.
        private fun zhuInSearch(strZhuIn: String) {
            SearchTitles.setTitleText(this@UiInfoMixSearch, strZhuIn)
            if (strZhuIn.isEmpty()) {
                updateZhuInSearch(strZhuIn, getInputText().toString(), 1)
            } else {
                updateZhuInSearch(strZhuIn, strZhuIn, 0)
            }
        }

        // Removes the pending lookup and posts a new one. The delay is 0 ms, or 1000 ms when
        // throttle marked the last searchPoi call as slow, because throttle is only updated in
        // runSearchText.
        private fun updateZhuInSearch(inputZhuIn: String, searchText: String, mode: Int) {
            val delay = if (throttle.isSlow()) 1000 else 0
            keyboard?.removeCallbacks(pendingUpdate)
            pendingUpdate = createZhuInUpdate(inputZhuIn, searchText, mode)
            keyboard?.postDelayed(pendingUpdate, delay.toLong())
        }
    }

    private val zhuInWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        // The first change after a restore only consumes resumed and redisplays the saved
        // suggestions. Later changes reset the title when the text is empty, then look up new
        // suggestions.
        override fun afterTextChanged(editable: Editable) {
            KEditText.updateClearIcon(this@UiInfoMixSearch, editText)
            val text = editable.toString()
            if (resumed) {
                resumed = false
                val adapter = zhuInGrid?.adapter as SuggestGridAdapter
                adapter.setItems(suggestList, true)
                return
            }
            if (text.isEmpty()) {
                setTitle(getSearchTitleText())
            }
            updateSuggestions(text)
        }
    }

    private val quickPinWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

        // Underscores are replaced through the view model before searching. The first change after
        // a restore redraws the saved word results instead of querying.
        override fun afterTextChanged(editable: Editable) {
            KEditText.updateClearIcon(this@UiInfoMixSearch, editText)
            val text = editable.toString()
            val query = viewModel.replaceUnderscores(text)
            if (resumed) {
                resumed = false
                refreshSuggestWords()
                return
            }
            scheduleSearch(query)
        }

        // Debounces the search. With a 1000 ms delay and keystrokes "a", "b", "c" 300 ms apart,
        // the first two posts are removed and only "abc" is searched.
        private fun scheduleSearch(query: String) {
            val delay = if (throttle.isSlow()) 1000 else 0
            editText?.removeCallbacks(pendingSearch)
            pendingSearch = createSearchAction(query)
            editText?.postDelayed(pendingSearch, delay.toLong())
        }
    }

    fun createZhuInUpdate(inputZhuIn: String, searchText: String, mode: Int): Runnable {
        return Runnable { runZhuInSearch(searchText, mode, inputZhuIn) }
    }

    /**
     * Stores the suggestions and writes the zhu-in string back to SearchTitles before showing the
     * zhu-in grid and filling it.
     */
    private fun runZhuInSearch(searchText: String, mode: Int, inputZhuIn: String) {
        suggestList = viewModel.searchByMode(searchText, mode, cityIdx)
        SearchTitles.setTitleText(this@UiInfoMixSearch, inputZhuIn)
        showView(zhuInGrid)
        updateTitleState(suggestList)
        zhuInAdapter().setItems(suggestList, true)
    }

    /** Runs search and updates the word grid for the given query. */
    private fun runSearchAndRefresh(query: String) {
        // runSearchText completes the search before the word grid is refreshed from the new
        // searchResult.
        runSearchText(query)
        refreshSuggestWords()
    }

    private fun onWordItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        onSuggestClicked(position)
    }

    /**
     * Decides per tapped row. A non-header single item in fuzzy mode is also shared when online.
     * The chooser opens only for a single, non-header, non-type-seven item whose key has no digit.
     * For example, "Main Rd" opens the chooser, while "Main Rd 12" opens directly. Headers open
     * the grouped list and multiple items open the search list.
     */
    private fun onSuggestClicked(position: Int) {
        val result = searchResult ?: return
        val key = result.getKey(position)
        @Suppress("UNCHECKED_CAST")
        val items = (result.getItems(position) as ArrayList<NDB_RESULT>?) ?: return
        val isGroupHeader = wordAdapter().isMoreItem(position)
        val isMultiResult = items.size > 1
        var isTypeSeven = false
        if (!isGroupHeader && !isMultiResult && items[0].fuzzy_mode == 1) {
            handleFuzzyResult(items[0])
        }
        if (!isMultiResult) {
            isTypeSeven = viewModel.isTypeSeven(items[0])
        }
        val shouldShowChooser = !isTypeSeven && !UiInfoPoiSearch.containsDigit(key)
                && !isMultiResult && !isGroupHeader
        if (shouldShowChooser) {
            showResultChooser(items, key!!)
            return
        }
        if (isGroupHeader) {
            openPoiList(position)
        } else if (isMultiResult) {
            openSearchList(key!!, getInputText(), items)
        } else {
            openSingleResult(items, key!!)
        }
    }

    /**
     * Passes the icon bitmap, which is null when decoding ran out of memory, to the address info
     * screen.
     */
    private fun openAddressInfo(activity: NaviBaseActivity, result: NDB_RESULT) {
        val bmp = loadIcon(activity)
        val intent = UIInfoAddressInfo.createIntent(activity, result, bmp, "", "", true, false)!!
        activity.startActivity(intent)
    }

    /**
     * An OutOfMemoryError while decoding is logged, a GC is requested and null is returned, so
     * callers get no icon instead of a crash.
     */
    private fun loadIcon(activity: Activity): Bitmap? {
        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapFactory.decodeResource(activity.resources, R.drawable.icon_search_address)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
            System.gc()
        }
        return bitmap
    }

    /**
     * An IndexOutOfBoundsException from inserting the suggestion is logged and the tap is ignored.
     */
    private fun onZhuInItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        try {
            insertSuggestion(position)
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * The position is checked against the list, then the adapter's page offset is added and
     * checked again. For example, position 2 with offset 20 inserts item 22 when the list has 25
     * entries, and nothing when it has 21. The item goes in at the cursor, and the title is
     * cleared afterwards.
     */
    private fun insertSuggestion(position: Int) {
        setTitle(getSearchTitleText())
        if (suggestList.isEmpty() || position >= suggestList.size) {
            return
        }
        val adapter = zhuInAdapter()
        val index = position + adapter.getPageOffset()
        if (index < suggestList.size) {
            val item = suggestList[index]
            editText?.let {
                val cursor = it.selectionStart
                it.editableText?.insert(cursor, item)
            }
            setTitle("")
        }
    }

    /**
     * Empty input shows an error on the field. The chooser opens only for exactly one result that
     * is neither type seven nor has digits in the input. One type-seven result with group_count >
     * 0 opens the group search. Zero results open the list screen with an empty list, and the
     * index error from logging is caught.
     */
    private fun runSearchFromInput() {
        val inputText = getInputText()
        if (inputText.isEmpty()) {
            editText?.error = getString(R.string.no_search_list_result)
            return
        }
        val nResults = viewModel.searchPoiInCity(this, inputText)
        val isKeywordFuzzy = viewModel.containsDigit(inputText)
        val singleResult = nResults.size == 1
        val groupedResults = nResults.isNotEmpty() && nResults[0].group_count > 0
        val multiGroupResults = viewModel.hasTypeSevenNdbResults(nResults)
        if (multiGroupResults || isKeywordFuzzy || !singleResult) {
            if (multiGroupResults && singleResult && groupedResults) {
                logUserClick(nResults[0].name1)
                openGroupSearch(nResults[0], inputText)
                return
            }
            if (nResults.size == 1) {
                openSingleResult(nResults, inputText)
            } else {
                openSearchList(inputText, inputText, nResults)
            }
            try {
                logUserClick(nResults[0].name1)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            showResultChooser(nResults, inputText)
        }
    }

    /**
     * Uses the first result only. Type-seven results open POI info and others open address info,
     * and any exception is logged.
     */
    private fun openSingleResult(results: List<NDB_RESULT>, keyStr: String) {
        try {
            val result = results[0]
            logUserClick(result.name1)
            if (viewModel.isTypeSeven(result)) {
                openPoiInfo(this, result, keyStr)
                return
            }
            openAddressInfo(this, result)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds the lane and number search from the first result's name and admin2_idx.
     */
    private fun openLaneAndNumberSearch(results: List<NDB_RESULT>) {
        val intent = UiInfoAddressLaneAndNumberSearch.createIntent(
            this,
            results[0].name1,
            results[0].admin2_idx
        )!!
        startActivity(intent)
    }

    /**
     * The two dialog items act on the first result: item 0 opens address info and item 1 opens the
     * lane and number search.
     */
    private fun showResultChooser(results: List<NDB_RESULT>, keyStr: String) {
        val builder = AlertDialog.Builder(this)
            .setTitle(getString(R.string.query_with_something, results[0].name1))
        builder.setItems(R.array.address_lane_number_item) { _, which: Int ->
            when (which) {
                0 -> openAddressInfo(this, results[0])
                1 -> openLaneAndNumberSearch(results)
            }
        }
        builder.show()
    }

    private fun logUserClick(result: String?) {
        val bundle = Bundle()
        bundle.putString("user_click_result", result)
        AnalyticsHelper.logEventBundle(this, "search_poi_input", bundle)
    }

    /**
     * Passes the result's group index and count with the query to the group screen.
     */
    private fun openGroupSearch(result: NDB_RESULT, searchText: String) {
        val iGroupId: Int = result.group_idx
        val iGroupCnt: Int = result.group_count
        val intent = UIInfoSearchByGroupId.createIntent(
            this,
            result.name1,
            iGroupId,
            iGroupCnt,
            searchText
        )!!
        startActivity(intent)
    }

    /**
     * Results with group_count > 0 open the group list. Others open POI info with an icon built
     * from the result and the current engine state.
     */
    private fun openPoiInfo(activity: NaviBaseActivity, result: NDB_RESULT, keyStr: String) {
        val groupCount = result.group_count
        if (groupCount > 0) {
            val groupId = result.group_idx
            val intent = UIInfoSearchByGroupId.createIntent(activity, result.name1, groupId, groupCount, keyStr)!!
            activity.startActivity(intent)
        } else {
            val intent = PoiInfoActivity2.IntentFactory.createWithAddress(activity, UIInfoPOIInfo::class.java, result, "", "")
            val syncResult = PoiSearch.toResultMix(result)
            val poiItem = syncResult.getBitmap(EngineService.getState())
            IntentExtras.putIconExtra(intent, poiItem)
            activity.startActivity(intent)
        }
    }

    /**
     * Records the query for later replay and times the searchPoi call for throttle. When there are
     * results and the keyboard is in a quick-pin method, it switches to the number variant if
     * type-seven results exist, otherwise back to plain quick-pin.
     */
    private fun runSearchText(query: String) {
        searchState.mLastSearchText = query
        val startMs: Long = AppUtils.getCurrentTimeMillis()
        val results: List<NDB_RESULT> = viewModel.searchPoi(query, cityIdx)
        throttle.record(startMs)
        searchResult = SearchResultGroups(query, results, SearchResultGroups.SearchMode.MIX)
        if (results.isNotEmpty()
            && (keyboard?.getCurrentInputMethod() == KeyboardWidget.InputMethod.QUICK_PING_IN
                    || keyboard?.getCurrentInputMethod() == KeyboardWidget.InputMethod.QUICK_PING_IN_WITH_NUMBER)
        ) {
            if (viewModel.hasTypeSevenResults(results)) {
                keyboard?.showQuickPinWithNumber()
            } else {
                keyboard?.showQuickPin()
            }
        }
    }

    /**
     * Relabels the city button, then re-runs the current search under the new city: zhu-in
     * suggestions for the field text, or the last quick-pin query. Before any quick-pin search,
     * only refreshSuggestWords runs, and it returns without results.
     */
    private fun onSearchResultChosen(query: String?) {
        setCityName(query)
        if (searchState.isNotModified) {
            updateSuggestions(getInputText())
            return
        }
        val lastSearchText = searchState.mLastSearchText
        if (lastSearchText != null) {
            runSearchText(lastSearchText)
        }
        refreshSuggestWords()
    }

    private fun getInputText(): String {
        val query = editText?.editableText.toString()
        return viewModel.replaceUnderscores(query)
    }

    /**
     * Shares a fuzzy result through the view model only when a network connection exists.
     */
    private fun handleFuzzyResult(result: NDB_RESULT) {
        if (!AppUtils.hasNetworkConnection(this)) {
            return
        }
        viewModel.shareResult(this, result)
    }

    /**
     * Builds the grouped list from the groups at and after the tapped header, passing their keys
     * as a string array together with the city name.
     */
    private fun openPoiList(position: Int) {
        val title = getString(R.string.more)
        val result = searchResult ?: return
        val groups = result.getGroupsFrom(position) ?: return
        val strings = RouteSearchUtils.toStringArray(groups.keys)
        val intent = UiInfoPoiSearchList.createGroupedResultIntent(
            this, title, getInputText(), strings, groups,
            viewModel.getCityName2(this)
        )!!
        startActivity(intent)
    }

    private fun openSearchList(searchKey: String, inputValue: String, results: List<NDB_RESULT>) {
        val intent = UiInfoMixSearchList.createIntent(
            this, searchKey, inputValue, results,
            viewModel.getCityName2(this)
        )
        startActivity(intent)
    }

    /**
     * The chosen city comes back in onActivityResult under requestCode.
     */
    private fun openCityFilter() {
        val intent = Intent(this, UICityFilterActivity::class.java)
        startActivityForResult(intent, requestCode)
    }

    /**
     * Restores the saved city name and index, so searches are filtered from the start.
     */
    private fun loadCityState() {
        cityName = viewModel.getCityName2(this)
        cityIdx = viewModel.getCityId(this)
        setCityName(cityName)
    }

    private fun setCityName(query: String?) {
        // A null name shows the all-cities label.
        cityButton?.text = query ?: getString(R.string.all_city_town)
    }

    /**
     * Persists cityName as the city and town filter setting. When cityName is empty, an empty
     * string is stored.
     */
    private fun saveCity() {
        val cityText = "" + cityName
        AppSettings.CityFilter.setUploadInvalidAddressCityTown(
            this,
            if ("" == getString(R.string.all_city_town) || "" == cityName) {
                ""
            } else {
                cityText
            }
        )
    }

}
