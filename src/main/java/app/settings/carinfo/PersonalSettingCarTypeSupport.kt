package app.settings.carinfo

import a0.z_2
import android.content.res.Configuration
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.LocalViewConfiguration
import androidx.compose.ui.platform.ViewConfiguration
import button.PrimaryButton
import buttonstyle.ButtonColorRes
import c1.c_2
import designsystem.R
import e0.c1_2
import e0.f1_2
import e0.p0_2
import e0.r0_2
import e0.y0_2
import l2.r_2
import o0.e3_2
import o0.r1_2
import o0.s1_2
import o0.u1_2
import viewmodel.b_2
import s2.s_2
import settingstate.PersonalSettingUiState
import topbar.SettingTopBar
import u2.f_2
import u2.i_2
import u2.w_2
import u2.y_2
import v0.h_2
import v0.i1_2
import v0.k_2
import v0.l2_2
import v0.m_2
import v0.q1_2
import androidx.compose.runtime.MutableState
import v0.y1_2
import vehicle2.VehicleType
import y1.c0_2

/**
 * The state must hold a String or null. Passing the Boolean state used by showDialog here would
 * throw ClassCastException.
 */
private fun getSelectedType(state: MutableState): String? = state.getValue() as String?

private fun setSelectedType(state: MutableState, str: String) {
    state.setValue(str)
}

private fun showCarTypeDialog(state: MutableState, composer: k_2, changed: Int) {
    // Precedence is `(changed and 3) == 2`, because infix functions bind tighter than `==`.
    if (changed and 3 == 2 && composer.k()) {
        composer.J()
    } else {
        if (m_2.M()) {
            m_2.X(-531083392, changed, -1, "com.example.feature.settings.personalsetting.PersonalSettingCarTypeScreen.<anonymous> (PersonalSettingCarTypeScreen.kt:65)")
        }
        composer.y(5004770)
        val stateChanged = composer.Q(state)
        var rememberedValue = composer.z()
        if (stateChanged || rememberedValue == k_2.a.a()) {
            // The lambda captures the state object and is rebuilt when composer.Q(state) is true.
            // The top bar then sets isShowPassDialog to true through showDialog.
            rememberedValue = { showDialog(state) }
            composer.s(rememberedValue)
        }
        val onBack = rememberedValue as () -> Unit
        composer.P()
        SettingTopBar(onBack, false, composer, 0, 2)
        if (m_2.M()) {
            m_2.W()
        }
    }
}

/**
 * Only updates the local selection. Nothing reaches the view model until the button runs
 * updateCarType.
 */
private fun onCarTypeChanged(state: MutableState, str: String) = setSelectedType(state, str)

private fun updateCarType(
    viewModel: PersonalSettingViewModel,
    carTypeList: List<String>,
    state: MutableState,
) {
    saveCarType(getSelectedType(state), viewModel, carTypeList)
}

/**
 * Writes a Boolean. This state must not be the one read by getSelectedType.
 */
private fun showDialog(state: MutableState) {
    state.setValue(true)
}

/**
 * Default for onSelected, so the button does nothing when the caller omits it.
 */
private fun noOpAction() {
}

/**
 * The `!!` fails on click, not at composition, if the callback is null.
 */
private fun applyStringCallback(callback: ((String) -> Unit)?, string: String) {
    callback!!.invoke(string)
}

/**
 * Default for landscape onCarTypeSelected. The button then keeps the selection local.
 */
private fun ignoreChange(string: String) {
}

private fun ignoreText(string: String) {
}

private fun ignoreName(string: String) {
}

/**
 * Same effect as applyStringCallback. The row and its radio button report the same item to the
 * same callback.
 */
private fun applyStringCallbackItem(callback: ((String) -> Unit)?, string: String) {
    callback!!.invoke(string)
}

/**
 * Same as onCarTypeChanged. In landscape the view model is written only by the button, through
 * ItemClickAction.
 */
private fun onLandscapeTypeChanged(state: MutableState, str: String) = setSelectedType(state, str)

/**
 * A null action throws only when the button is pressed.
 */
private fun invokeAction(action: (() -> Unit)?) {
    action!!.invoke()
}

private fun portraitScreenBridge(
    carTypeList: List<String>?,
    onSelected: (() -> Unit)?,
    selectedCarType: String?,
    onCarTypeChanged: ((String) -> Unit)?,
    composer: k_2,
    changed: Int,
    defaults: Int,
) {
    // `changed or 1` sets bit 0, which the skip test (0x493) requires to be clear, so a restart
    // does not take the early branch on the mask alone.
    PersonalSettingCarTypePortraitScreen(
        carTypeList,
        onSelected,
        selectedCarType,
        onCarTypeChanged,
        composer,
        i1_2.a(changed or 1),
        defaults,
    )
}

private fun landScreenBridge(
    carTypeList: List<String>?,
    onCarTypeSelected: ((String) -> Unit)?,
    selectedCarType: String?,
    onCarTypeChanged: ((String) -> Unit)?,
    composer: k_2,
    changed: Int,
    defaults: Int,
) {
    // Same bit-0 rule as the portrait bridge.
    PersonalSettingCarTypeLandScreen(
        carTypeList,
        onCarTypeSelected,
        selectedCarType,
        onCarTypeChanged,
        composer,
        i1_2.a(changed or 1),
        defaults,
    )
}

private fun redrawCarTypeScreen(
    viewModel: PersonalSettingViewModel?,
    isShowPassDialog: MutableState,
    composer: k_2,
    changed: Int,
    defaults: Int,
) {
    // Same bit-0 rule. It also takes the `changed and 1 != 0` path in
    // PersonalSettingCarTypeScreen.
    PersonalSettingCarTypeScreen(
        viewModel,
        isShowPassDialog,
        composer,
        i1_2.a(changed or 1),
        defaults,
    )
}

/**
 * The initial value is the string passed in. PersonalSettingCarTypeScreen calls it with the type
 * read from uiState.
 */
private fun createCarTypeState(string: String): MutableState = y1_2.g(string, null, 2, null)

/**
 * Maps the display string back to a CarType by its position in carTypeList. The order must match
 * the `when` in PersonalSettingCarTypeScreen and the icon `when` in both screens: index 0 Car, 1
 * Scooter, 2 HeavyMotorcycle, 3 Truck, 4 LargeTruck. The branches are tried in order, so with
 * duplicate strings the first index wins. A null or unmatched carType falls to Car, but only after
 * all five indices have been read. A list shorter than five throws IndexOutOfBoundsException for
 * any value not found among its earlier entries.
 */
private fun saveCarType(
    carType: String?,
    viewModel: PersonalSettingViewModel,
    carTypeList: List<String>,
) {
    val carTypeEntity = when {
        carType == carTypeList[0] -> VehicleType.Car()
        carType == carTypeList[1] -> VehicleType.Scooter()
        carType == carTypeList[2] -> VehicleType.BigBike()
        carType == carTypeList[3] -> VehicleType.Van()
        carType == carTypeList[4] -> VehicleType.Truck()
        else -> VehicleType.Car()
    }

    viewModel.setCarType(carTypeEntity)
}

private fun PersonalSettingCarTypeContent(
    configuration: Configuration,
    carTypeList: List<String>,
    viewModel: PersonalSettingViewModel,
    selectedTypeState: MutableState,
    paddingValues: r0_2,
    composer: k_2,
    changed: Int,
) {
    // `(changed and 0x11) == 16`: bit 4 set and bit 0 clear.
    if (changed and 0x11 == 16 && composer.k()) {
        composer.J()
    } else {
        if (m_2.M()) {
            m_2.X(
                43782887,
                changed,
                -1,
                "com.example.feature.settings.personalsetting.PersonalSettingCarTypeScreen.<anonymous> (PersonalSettingCarTypeScreen.kt:72)",
            )
        }

        // 2 == Configuration.ORIENTATION_LANDSCAPE
        if (configuration.orientation == 2) {
            composer.y(-1333962865)
            val selectedCarType = getSelectedType(selectedTypeState)
            composer.y(-1633490746)
            val viewModelChanged = composer.B(viewModel)
            var rememberedSelect = composer.z()
            if (viewModelChanged || rememberedSelect == k_2.a.a()) {
                // Keyed on viewModel only. carTypeList is captured from the first build, so it has
                // to stay the same fixed five literals for the stored lambda to keep matching.
                rememberedSelect = { type: String -> saveCarType(type, viewModel, carTypeList) }
                composer.s(rememberedSelect)
            }
            val onCarTypeSelected = rememberedSelect as (String) -> Unit
            composer.P()
            composer.y(5004770)
            val stateChanged = composer.Q(selectedTypeState)
            var rememberedChange = composer.z()
            if (stateChanged || rememberedChange == k_2.a.a()) {
                rememberedChange = { type: String -> onLandscapeTypeChanged(selectedTypeState, type) }
                composer.s(rememberedChange)
            }
            val onTypeChanged = rememberedChange as (String) -> Unit
            composer.P()
            PersonalSettingCarTypeLandScreen(carTypeList, onCarTypeSelected, selectedCarType, onTypeChanged, composer, 6, 0)
            composer.P()
        } else {
            composer.y(-1333517209)
            val selectedCarType = getSelectedType(selectedTypeState)
            composer.y(-1746271574)
            val inputsChanged = composer.Q(selectedTypeState) or composer.B(viewModel)
            var rememberedSelect = composer.z()
            if (inputsChanged || rememberedSelect == k_2.a.a()) {
                // Portrait reads the state inside updateCarType at click time, so the lambda needs
                // no rebuild when the selection changes. The keys are the state object and
                // viewModel.
                rememberedSelect = { updateCarType(viewModel, carTypeList, selectedTypeState) }
                composer.s(rememberedSelect)
            }
            val onSelected = rememberedSelect as () -> Unit
            composer.P()
            composer.y(5004770)
            val stateChanged = composer.Q(selectedTypeState)
            var rememberedChange = composer.z()
            if (stateChanged || rememberedChange == k_2.a.a()) {
                rememberedChange = { type: String -> onCarTypeChanged(selectedTypeState, type) }
                composer.s(rememberedChange)
            }
            val onTypeChanged = rememberedChange as (String) -> Unit
            composer.P()
            PersonalSettingCarTypePortraitScreen(carTypeList, onSelected, selectedCarType, onTypeChanged, composer, 6, 0)
            composer.P()
        }

        if (m_2.M()) {
            m_2.W()
        }
    }
}

fun PersonalSettingCarTypeScreen(
    viewModel: PersonalSettingViewModel?,
    isShowPassDialog: MutableState,
    composer: k_2,
    changed: Int,
    defaults: Int,
) {
    var realViewModel = viewModel
    var mask = changed
    val composer = composer.j(851988581)

    // The viewModel slot is bits 1–3. When the parameter is defaulted through `defaults` bit 1,
    // composer.B(viewModel) is not consulted and 2 is used.
    if (changed and 6 == 0) {
        mask = mask or (if (defaults and 1 == 0 && composer.B(viewModel)) 4 else 2)
    }

    if (changed and 0x30 == 0) {
        mask = mask or (if (composer.Q(isShowPassDialog)) 0x20 else 0x10)
    }

    if (mask and 0x13 == 0x12 && composer.k()) {
        composer.J()
    } else {
        composer.E()

        if (changed and 1 != 0 && !composer.L()) {
            composer.J()
            // The viewModel slot is cleared with `and 0xe.inv()` because the value used is not the
            // one the caller's bits described.
            if (defaults and 1 != 0) {
                mask = mask and 0xe.inv()
            }
        } else if (defaults and 1 != 0) {
            composer.y(-550968255)
            val viewModelOwner = q4.a_2.a_5.a(composer, 8)
            // There is no fallback. Composing without a view model argument and without an owner
            // from q4.a_2.a_5.a throws IllegalStateException.
            if (viewModelOwner == null) {
                throw IllegalStateException("No ViewModelStoreOwner was provided via LocalViewModelStoreOwner")
            }
            val byCreation = j4.a_2.a(viewModelOwner, composer, 8)
            composer.y(564614654)
            val created = b_2.d(
                PersonalSettingViewModel::class.java,
                viewModelOwner,
                null,
                byCreation,
                composer,
                4168,
                0
            )
            composer.P()
            composer.P()
            realViewModel = created as PersonalSettingViewModel
            // The view model was just obtained here rather than passed in, so its slot bits are
            // cleared for the same reason.
            mask = mask and 0xe.inv()
        }
        val screenViewModel = realViewModel
        composer.u()

        if (m_2.M()) {
            m_2.X(
                851988581,
                mask,
                -1,
                "com.example.feature.settings.personalsetting.PersonalSettingCarTypeScreen (PersonalSettingCarTypeScreen.kt:50)",
            )
        }

        // The display text is also the key. Selection, saving and icon choice all compare these
        // strings with `==`. The default selectedCarType literal in both screens must stay equal
        // to entry 0, or the default selects no row.
        val carTypeList = listOf(
            "客車",
            "一般機車",
            "重型機車",
            "貨車(3.5~6.5噸)",
            "大貨車(超過6.5噸)",
        )

        // screenViewModel must be non-null here. A caller that passes null with `defaults` bit 1
        // clear gets a NullPointerException during composition.
        val carTypeValue =
            (n4.a_2.c(screenViewModel!!.uiState, null, null, null, composer, 0, 7).getValue() as PersonalSettingUiState).carType

        // There is no `else` branch, so this `when` has to cover every CarType subtype. A new
        // subtype needs a new string in carTypeList, plus matching entries in saveCarType and in
        // both icon mappings.
        val carTypeString = when (carTypeValue) {
            is VehicleType.Car -> carTypeList[0]
            is VehicleType.Scooter -> carTypeList[1]
            is VehicleType.BigBike -> carTypeList[2]
            is VehicleType.Van -> carTypeList[3]
            is VehicleType.Truck -> carTypeList[4]
        }

        val arrayOfAny = arrayOf<Any>()
        composer.y(5004770)
        val typeChanged = composer.Q(carTypeString)
        var rememberedValue = composer.z()
        if (typeChanged || rememberedValue == k_2.a.a()) {
            // The initializer is rebuilt whenever carTypeString changes, so it always starts from
            // the latest stored type.
            rememberedValue = { createCarTypeState(carTypeString) }
            composer.s(rememberedValue)
        }
        val stringCreator = rememberedValue as () -> MutableState
        composer.P()
        val selectedTypeState = e1.b_2.c(arrayOfAny, null, null, stringCreator, composer, 0, 6) as MutableState
        val configuration = composer.f(LocalConfiguration) as Configuration
        val topBar = c_2.b(composer, -531083392, true) { topBarComposer: k_2, topBarChanged: Int ->
            showCarTypeDialog(isShowPassDialog, topBarComposer, topBarChanged)
        }
        val content = c_2.b(composer, 43782887, true) { paddingValues: r0_2, contentComposer: k_2, contentChanged: Int ->
            PersonalSettingCarTypeContent(
                configuration,
                carTypeList,
                screenViewModel,
                selectedTypeState,
                paddingValues,
                contentComposer,
                contentChanged
            )
        }
        u1_2.a(
            null, null, topBar, null, null, null, 0, false, null, false, null, 0.0f, 0L, 0L, 0L, 0L, 0L, content,
            composer, 384, 12582912, 131067
        )

        if (m_2.M()) {
            m_2.W()
        }
    }

    // The restart lambda passes the original `changed` and `defaults`, not the computed mask. The
    // defaulting steps therefore run again on every restart.
    val endRestartGroup = composer.m()
    if (endRestartGroup != null) {
        val recomposeViewModel = realViewModel
        endRestartGroup.a { recomposeComposer: k_2, _: Int ->
            redrawCarTypeScreen(recomposeViewModel, isShowPassDialog, recomposeComposer, changed, defaults)
        }
    }
}

fun PersonalSettingCarTypePortraitScreen(
    carTypeList: List<String>?,
    onSelected: (() -> Unit)?,
    selectedCarType: String?,
    onCarTypeChanged: ((String) -> Unit)?,
    composer: k_2,
    changed: Int,
    defaults: Int,
) {
    var localCarTypeList = carTypeList
    var localOnSelected = onSelected
    var localSelectedCarType = selectedCarType
    var localOnCarTypeChanged = onCarTypeChanged
    var mask = changed

    val c = composer.j(955114685)

    // Each `defaults` bit marks one parameter as omitted: 1 for the list, 2 for onSelected, 4 for
    // selectedCarType, 8 for onCarTypeChanged. An omitted parameter gets its whole slot set, for
    // example 6 or 0x30. The caller's bits for a slot are only filled in here when they are zero.
    if (defaults and 1 != 0) {
        mask = changed or 6
    } else if (changed and 6 == 0) {
        mask = (if (app.compose.B(carTypeList)) 4 else 2) or changed
    }

    if (defaults and 2 != 0) {
        mask = mask or 0x30
    } else if (changed and 0x30 == 0) {
        mask = mask or (if (app.compose.B(onSelected)) 0x20 else 0x10)
    }

    if (defaults and 4 != 0) {
        mask = mask or 0x180
    } else if (changed and 0x180 == 0) {
        mask = mask or (if (app.compose.Q(selectedCarType)) 0x100 else 0x80)
    }

    if (defaults and 8 != 0) {
        mask = mask or 0xc00
    } else if (changed and 0xc00 == 0) {
        mask = mask or (if (app.compose.B(onCarTypeChanged)) 0x800 else 0x400)
    }

    // Bit 0 must be clear, and the low two bits of each parameter's slot must be 2. The slots sit
    // at shifts 1, 4, 7 and 10. When all four defaults bits are set, the mask becomes 6 or 0x30 or
    // 0x180 or 0xc00 = 0xdb6. Then 0xdb6 and 0x493 = 0x492, so only c.k() decides.
    if (mask and 0x493 == 0x492 && c.k()) {
        app.compose.J()
    } else {
        // Defaults are applied after the early branch, so a skipped pass never replaces the
        // caller's values.
        if (defaults and 1 != 0) {
            // With the empty default list, the loop draws no rows and never indexes carTypes.
            localCarTypeList = emptyList()
        }

        if (defaults and 2 != 0) {
            c.y(1849434622)
            var rememberedValue = c.z()
            if (rememberedValue == k_2.a.a()) {
                rememberedValue = { noOpAction() }
                c.s(rememberedValue)
            }
            localOnSelected = rememberedValue as () -> Unit
            app.compose.P()
        }

        if (defaults and 4 != 0) {
            // Equals carTypeList[0] in PersonalSettingCarTypeScreen, so an omitted selection shows
            // the first entry checked.
            localSelectedCarType = "客車"
        }

        if (defaults and 8 != 0) {
            c.y(1849434622)
            var rememberedValue = c.z()
            if (rememberedValue == k_2.a.a()) {
                rememberedValue = { type: String -> ignoreName(type) }
                c.s(rememberedValue)
            }
            localOnCarTypeChanged = rememberedValue as (String) -> Unit
            app.compose.P()
        }

        if (m_2.M()) {
            m_2.X(
                955114685,
                mask,
                -1,
                "com.example.feature.settings.personalsetting.PersonalSettingCarTypePortraitScreen (PersonalSettingCarTypeScreen.kt:121)",
            )
        }

        val modifierCompanion = h1.g_2.q
        val rootModifier = c1_2.j(
            a0.e_2.d(modifierCompanion, d2.b_2.a(R.color.background, c, 0), null, 2, null),
            0.0f,
            1,
            null,
        )
        val arrangement = e0.e_2.a
        val rootArrangement = arrangement.b()
        val alignment = h1.b_2.a
        val rootAlignment = alignment.g()
        c.y(-483455358)
        val rootPolicy = e0.o_2.a(rootArrangement, rootAlignment, c, 54)
        c.y(-1323940314)
        val rootDensity = c.f(LocalDensity) as s2.d_2
        val rootDirection = c.f(LocalLayoutDirection) as s2.q_2
        val rootViewConfiguration = c.f(LocalViewConfiguration) as ViewConfiguration
        val node = a2.g_2.h
        val rootFactory = node.a()
        val rootContent = y1.u_2.b(rootModifier)
        if (c.l() == null) {
            h_2.c()
        }
        app.compose.G()
        if (c.g()) {
            c.p(rootFactory)
        } else {
            c.r()
        }
        app.compose.H()
        val rootUpdater = l2_2.a(c)
        l2_2.c(rootUpdater, rootPolicy, node.d())
        l2_2.c(rootUpdater, rootDensity, node.b())
        l2_2.c(rootUpdater, rootDirection, node.c())
        l2_2.c(rootUpdater, rootViewConfiguration, node.f())
        c.c()
        rootContent.invoke(q1_2.a(q1_2.b(c)), c, 0)
        c.y(2058660585)

        val columnScope = e0.q_2.a
        val padding16 = 16f
        val headerModifier = e0.p_2.c(columnScope, p0_2.i(modifierCompanion, s2.g_2.g(padding16)), 2.0f, false, 2, null)
        val headerArrangement = arrangement.f()
        c.y(693286680)
        val headerPolicy = y0_2.a(headerArrangement, alignment.l(), c, 6)
        c.y(-1323940314)
        val headerDensity = c.f(LocalDensity) as s2.d_2
        val headerDirection = c.f(LocalLayoutDirection) as s2.q_2
        val headerViewConfiguration = c.f(LocalViewConfiguration) as ViewConfiguration
        val headerFactory = node.a()
        val headerContent = y1.u_2.b(headerModifier)
        if (c.l() == null) {
            h_2.c()
        }
        app.compose.G()
        if (c.g()) {
            c.p(headerFactory)
        } else {
            c.r()
        }
        app.compose.H()
        val headerUpdater = l2_2.a(c)
        l2_2.c(headerUpdater, headerPolicy, node.d())
        l2_2.c(headerUpdater, headerDensity, node.b())
        l2_2.c(headerUpdater, headerDirection, node.c())
        l2_2.c(headerUpdater, headerViewConfiguration, node.f())
        c.c()
        headerContent.invoke(q1_2.a(q1_2.b(c)), c, 0)
        c.y(2058660585)

        val iconModifier = p0_2.i(c1_2.x(modifierCompanion, s2.g_2.g(100f)), s2.g_2.g(8f))
        z_2.a(
            d2.e_2.d(R.drawable.ic_car_type_title, c, 0),
            "title icon",
            iconModifier,
            null,
            null,
            0.0f,
            null,
            c,
            432,
            120
        )
        val textColumnModifier = p0_2.i(modifierCompanion, s2.g_2.g(padding16))
        val textColumnArrangement = arrangement.b()
        c.y(-483455358)
        val textColumnPolicy = e0.o_2.a(textColumnArrangement, alignment.k(), c, 6)
        c.y(-1323940314)
        val textColumnDensity = c.f(LocalDensity) as s2.d_2
        val textColumnDirection = c.f(LocalLayoutDirection) as s2.q_2
        val textColumnViewConfiguration = c.f(LocalViewConfiguration) as ViewConfiguration
        val textColumnFactory = node.a()
        val textColumnContent = y1.u_2.b(textColumnModifier)
        if (c.l() == null) {
            h_2.c()
        }
        app.compose.G()
        if (c.g()) {
            c.p(textColumnFactory)
        } else {
            c.r()
        }
        app.compose.H()
        val textColumnUpdater = l2_2.a(c)
        l2_2.c(textColumnUpdater, textColumnPolicy, node.d())
        l2_2.c(textColumnUpdater, textColumnDensity, node.b())
        l2_2.c(textColumnUpdater, textColumnDirection, node.c())
        l2_2.c(textColumnUpdater, textColumnViewConfiguration, node.f())
        c.c()
        textColumnContent.invoke(q1_2.a(q1_2.b(c)), c, 0)
        c.y(2058660585)

        val titleWeight = r_2.b.a()
        val colors = m1.i1_2.b
        e3_2.b(
            "請選擇愛車種類", null, colors.j(), s_2.g(16), null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
            null, null, c, 200070, 0, 131026
        )
        e3_2.b(
            "我們將依您選擇的車種智慧規劃路徑、避開禁行路段", null, colors.f(), s_2.g(12), null, null, null, 0L, null, null,
            0L, 0, false, 0, 0, null, null, c, 3462, 0, 131058
        )
        app.compose.P()
        c.t()
        app.compose.P()
        app.compose.P()
        app.compose.P()
        c.t()
        app.compose.P()
        app.compose.P()

        val listModifier = e0.p_2.c(columnScope, modifierCompanion, 6.5f, false, 2, null)
        c.y(-483455358)
        val listPolicy = e0.o_2.a(arrangement.h(), alignment.k(), c, 0)
        c.y(-1323940314)
        val listDensity = c.f(LocalDensity) as s2.d_2
        val listDirection = c.f(LocalLayoutDirection) as s2.q_2
        val listViewConfiguration = c.f(LocalViewConfiguration) as ViewConfiguration
        val listFactory = node.a()
        val listContent = y1.u_2.b(listModifier)
        if (c.l() == null) {
            h_2.c()
        }
        app.compose.G()
        if (c.g()) {
            c.p(listFactory)
        } else {
            c.r()
        }
        app.compose.H()
        val listUpdater = l2_2.a(c)
        l2_2.c(listUpdater, listPolicy, node.d())
        l2_2.c(listUpdater, listDensity, node.b())
        l2_2.c(listUpdater, listDirection, node.c())
        l2_2.c(listUpdater, listViewConfiguration, node.f())
        c.c()
        listContent.invoke(q1_2.a(q1_2.b(c)), c, 0)
        c.y(2058660585)
        c.y(1168694343)

        // A null list passed with `defaults` bit 1 clear throws NullPointerException during
        // composition.
        val carTypes = localCarTypeList!!
        for (item in carTypes) {
            val rowModifierCompanion = h1.g_2.q
            val rowBase = c1_2.n(rowModifierCompanion, 0.0f, 1, null)
            val rowColors = m1.i1_2.b
            val rowBackground = a0.e_2.d(rowBase, rowColors.c(), null, 2, null)
            // Several rows can show as selected if the list holds duplicate strings equal to the
            // selection.
            val isSelected = item == localSelectedCarType
            c.y(-1633490746)
            // 0x1c00 is the onCarTypeChanged slot. It equals 2048 (0x800) only when the fill step
            // above chose 0x800 for that parameter. That, or composer.Q(item), rebuilds the row
            // lambda.
            val callbackFlags = mask and 0x1c00
            val rowClickChanged = (callbackFlags == 2048) or app.compose.Q(item)
            var rememberedRowClick = c.z()
            if (rowClickChanged || rememberedRowClick == k_2.a.a()) {
                // The callback is captured when the lambda is built. A new callback object only
                // takes effect if the 2048 test or composer.Q(item) forces a rebuild.
                val callback = localOnCarTypeChanged
                rememberedRowClick = { applyStringCallback(callback, item) }
                c.s(rememberedRowClick)
            }
            val onRowClick = rememberedRowClick as () -> Unit
            app.compose.P()
            val rowModifier = p0_2.k(
                k0.b_2.c(rowBackground, isSelected, false, null, onRowClick, 6, null),
                s2.g_2.g(padding16),
                0.0f,
                2,
                null
            )
            val rowArrangements = e0.e_2.a
            val rowArrangement = rowArrangements.e()
            val rowAlignments = h1.b_2.a
            val rowAlignment = rowAlignments.i()
            c.y(693286680)
            val rowPolicy = y0_2.a(rowArrangement, rowAlignment, c, 54)
            c.y(-1323940314)
            val rowDensity = c.f(LocalDensity) as s2.d_2
            val rowDirection = c.f(LocalLayoutDirection) as s2.q_2
            val rowViewConfiguration = c.f(LocalViewConfiguration) as ViewConfiguration
            val rowNode = a2.g_2.h
            val rowFactory = rowNode.a()
            val rowContent = y1.u_2.b(rowModifier)
            if (c.l() == null) {
                h_2.c()
            }
            app.compose.G()
            if (c.g()) {
                c.p(rowFactory)
            } else {
                c.r()
            }
            app.compose.H()
            val rowUpdater = l2_2.a(c)
            l2_2.c(rowUpdater, rowPolicy, rowNode.d())
            l2_2.c(rowUpdater, rowDensity, rowNode.b())
            l2_2.c(rowUpdater, rowDirection, rowNode.c())
            l2_2.c(rowUpdater, rowViewConfiguration, rowNode.f())
            c.c()
            rowContent.invoke(q1_2.a(q1_2.b(c)), c, 0)
            c.y(2058660585)

            // Every list item matches its own index (or an earlier duplicate) first, so a list
            // shorter than five is safe here. Items past index 4 that equal none of the first five
            // fall to ic_car, after all five indices are read.
            val iconId = when (item) {
                carTypes[0] -> R.drawable.ic_car
                carTypes[1] -> R.drawable.ic_scooter
                carTypes[2] -> R.drawable.ic_heavy_motorcycle
                carTypes[3] -> R.drawable.ic_truck
                carTypes[4] -> R.drawable.ic_large_truck
                else -> R.drawable.ic_car
            }
            val innerArrangement = rowArrangements.e()
            val innerAlignment = rowAlignments.i()
            c.y(693286680)
            val innerPolicy = y0_2.a(innerArrangement, innerAlignment, c, 54)
            c.y(-1323940314)
            val innerDensity = c.f(LocalDensity) as s2.d_2
            val innerDirection = c.f(LocalLayoutDirection) as s2.q_2
            val innerViewConfiguration = c.f(LocalViewConfiguration) as ViewConfiguration
            val innerFactory = rowNode.a()
            val innerContent = y1.u_2.b(rowModifierCompanion)
            if (c.l() == null) {
                h_2.c()
            }
            app.compose.G()
            if (c.g()) {
                c.p(innerFactory)
            } else {
                c.r()
            }
            app.compose.H()
            val innerUpdater = l2_2.a(c)
            l2_2.c(innerUpdater, innerPolicy, rowNode.d())
            l2_2.c(innerUpdater, innerDensity, rowNode.b())
            l2_2.c(innerUpdater, innerDirection, rowNode.c())
            l2_2.c(innerUpdater, innerViewConfiguration, rowNode.f())
            c.c()
            innerContent.invoke(q1_2.a(q1_2.b(c)), c, 0)
            c.y(2058660585)

            z_2.a(d2.e_2.d(iconId, c, 0), "car icon", null, null, null, 0.0f, null, c, 48, 124)
            val textColor = rowColors.j()
            val textModifier = p0_2.m(rowModifierCompanion, s2.g_2.g(8f), 0.0f, 0.0f, 0.0f, 14, null)
            e3_2.b(
                item, textModifier, textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                c, 432, 0, 131064
            )
            app.compose.P()
            c.t()
            app.compose.P()
            app.compose.P()

            // Same comparison as isSelected, so the radio button and the row highlight cannot
            // disagree.
            val isChecked = item == localSelectedCarType
            c.y(-1633490746)
            val radioClickChanged = app.compose.Q(item) or (callbackFlags == 2048)
            var rememberedRadioClick = c.z()
            if (radioClickChanged || rememberedRadioClick == k_2.a.a()) {
                val callback = localOnCarTypeChanged
                rememberedRadioClick = { applyStringCallbackItem(callback, item) }
                c.s(rememberedRadioClick)
            }
            val onRadioClick = rememberedRadioClick as () -> Unit
            app.compose.P()
            val radioDefaults = r1_2.a
            val radioColor = R.color.radio_button
            s1_2.a(
                isChecked,
                onRadioClick,
                null,
                false,
                null,
                radioDefaults.a(d2.b_2.a(radioColor, c, 0), d2.b_2.a(radioColor, c, 0), 0L, c, r1_2.b shl 9, 4),
                c,
                0,
                28
            )
            app.compose.P()
            c.t()
            app.compose.P()
            app.compose.P()
            z_2.a(d2.e_2.d(R.drawable.line_divider, c, 0), "divider line", null, null, null, 0.0f, null, c, 48, 124)
        }

        app.compose.P()
        app.compose.P()
        c.t()
        app.compose.P()
        app.compose.P()

        val buttonModifier = c1_2.F(
            p0_2.j(c1_2.n(modifierCompanion, 0.0f, 1, null), s2.g_2.g(32f), s2.g_2.g(padding16)),
            null,
            false,
            3,
            null
        )
        val buttonColors = ButtonColorRes(
            commonres.R.color.primary,
            commonres.R.color.on_primary,
            commonres.R.color.on_primary
        )
        c.y(5004770)
        // 0x70 is the onSelected slot, and 32 is the 0x20 that the fill step sets for it.
        // Otherwise the stored click lambda, with its captured action, is reused.
        val onSelectedChanged = (mask and 0x70) == 32
        var rememberedClick = c.z()
        if (onSelectedChanged || rememberedClick == k_2.a.a()) {
            val action = localOnSelected
            rememberedClick = { invokeAction(action) }
            c.s(rememberedClick)
        }
        val onButtonClick = rememberedClick as () -> Unit
        app.compose.P()
        PrimaryButton(
            buttonModifier,
            buttonColors,
            true,
            onButtonClick,
            CarTypeButtonContents.portraitButtonContent,
            c,
            (ButtonColorRes.`$stable` shl 3) or 0x6186,
            0
        )
        f1_2.a(e0.p_2.c(columnScope, modifierCompanion, 0.5f, false, 2, null), c, 0)
        app.compose.P()
        c.t()
        app.compose.P()
        app.compose.P()

        if (m_2.M()) {
            m_2.W()
        }
    }

    val endRestartGroup = c.m()
    if (endRestartGroup != null) {
        val recomposeList = localCarTypeList
        val recomposeOnSelected = localOnSelected
        val recomposeSelected = localSelectedCarType
        val recomposeOnChanged = localOnCarTypeChanged
        endRestartGroup.a { recomposeComposer: k_2, _: Int ->
            portraitScreenBridge(
                recomposeList,
                recomposeOnSelected,
                recomposeSelected,
                recomposeOnChanged,
                recomposeComposer,
                changed,
                defaults
            )
        }
    }
}

fun PersonalSettingCarTypeLandScreen(
    carTypeList: List<String>?,
    onCarTypeSelected: ((String) -> Unit)?,
    selectedCarType: String?,
    onCarTypeChanged: ((String) -> Unit)?,
    composer: k_2,
    changed: Int,
    defaults: Int,
) {
    var localCarTypeList = carTypeList
    var localOnSelected = onCarTypeSelected
    var localSelectedCarType = selectedCarType
    var localOnCarTypeChanged = onCarTypeChanged
    var mask = changed

    val composer = composer.j(938201836)

    if (defaults and 1 != 0) {
        mask = changed or 6
    } else if (changed and 6 == 0) {
        mask = (if (composer.B(carTypeList)) 4 else 2) or changed
    }

    if (defaults and 2 != 0) {
        mask = mask or 0x30
    } else if (changed and 0x30 == 0) {
        mask = mask or (if (composer.B(onCarTypeSelected)) 0x20 else 0x10)
    }

    if (defaults and 4 != 0) {
        mask = mask or 0x180
    } else if (changed and 0x180 == 0) {
        mask = mask or (if (composer.Q(selectedCarType)) 256 else 128)
    }

    if (defaults and 8 != 0) {
        mask = mask or 0xc00
    } else if (changed and 0xc00 == 0) {
        mask = mask or (if (composer.B(onCarTypeChanged)) 0x800 else 0x400)
    }

    if (mask and 0x493 == 0x492 && composer.k()) {
        composer.J()
    } else {
        if (defaults and 1 != 0) {
            localCarTypeList = emptyList()
        }

        if (defaults and 2 != 0) {
            composer.y(1849434622)
            var rememberedValue = composer.z()
            if (rememberedValue == k_2.a.a()) {
                rememberedValue = { type: String -> ignoreChange(type) }
                composer.s(rememberedValue)
            }
            localOnSelected = rememberedValue as (String) -> Unit
            composer.P()
        }

        if (defaults and 4 != 0) {
            // Same literal as the portrait default. It must stay equal to entry 0 of the list.
            localSelectedCarType = "客車"
        }

        if (defaults and 8 != 0) {
            composer.y(1849434622)
            var rememberedValue = composer.z()
            if (rememberedValue == k_2.a.a()) {
                rememberedValue = { type: String -> ignoreText(type) }
                composer.s(rememberedValue)
            }
            localOnCarTypeChanged = rememberedValue as (String) -> Unit
            composer.P()
        }

        if (m_2.M()) {
            m_2.X(
                938201836,
                mask,
                -1,
                "com.example.feature.settings.personalsetting.PersonalSettingCarTypeLandScreen (PersonalSettingCarTypeScreen.kt:261)",
            )
        }

        val rootModifier = c1_2.j(h1.g_2.q, 0.0f, 1, null)
        composer.y(-270267587)
        composer.y(-3687241)
        // Created only when the stored value equals composerCompanion.a(), never rebuilt. The same
        // measurer, scope and Boolean state are reused across passes, and constraintScope is the
        // one handed to the content lambda.
        var rememberedMeasurer = composer.z()
        val composerCompanion = k_2.a
        if (rememberedMeasurer == composerCompanion.a()) {
            rememberedMeasurer = w_2()
            composer.s(rememberedMeasurer)
        }
        composer.P()
        val measurer = rememberedMeasurer as w_2
        composer.y(-3687241)
        var rememberedScope = composer.z()
        if (rememberedScope == composerCompanion.a()) {
            rememberedScope = u2.l_2()
            composer.s(rememberedScope)
        }
        composer.P()
        val constraintScope = rememberedScope as u2.l_2
        composer.y(-3687241)
        var rememberedRemeasure = composer.z()
        if (rememberedRemeasure == composerCompanion.a()) {
            // Initial value false. The state is handed to u2.j_2.f together with the measurer and
            // scope.
            rememberedRemeasure = y1_2.g(false, null, 2, null)
            composer.s(rememberedRemeasure)
        }
        composer.P()
        val remeasureRequester = rememberedRemeasure as MutableState
        val measureResult = u2.j_2.f(257, constraintScope, remeasureRequester, measurer, composer, 4544)
        val measurePolicy = measureResult.first as c0_2
        val onHelpersChanged = measureResult.second as () -> Unit
        val semanticsModifier = e2.l_2.b(
            rootModifier,
            false,
            { semantics: e2.u_2 -> y_2.a(semantics, measurer) },
            1,
            null
        )
        val onSelectedForContent = localOnSelected
        val selectedForContent = localSelectedCarType
        val carTypesForContent = localCarTypeList
        val onChangedForContent = localOnCarTypeChanged
        val content = c_2.b(composer, -819894182, true) { contentComposer: k_2, contentChanged: Int ->
            PersonalSettingCarTypeLandContent(
                constraintScope,
                onHelpersChanged,
                carTypesForContent,
                onSelectedForContent,
                selectedForContent,
                onChangedForContent,
                contentComposer,
                contentChanged
            )
        }
        y1.u_2.a(semanticsModifier, content, measurePolicy, composer, 48, 0)
        composer.P()

        if (m_2.M()) {
            m_2.W()
        }
    }

    val endRestartGroup = composer.m()
    if (endRestartGroup != null) {
        val recomposeList = localCarTypeList
        val recomposeOnSelected = localOnSelected
        val recomposeSelected = localSelectedCarType
        val recomposeOnChanged = localOnCarTypeChanged
        endRestartGroup.a { recomposeComposer: k_2, _: Int ->
            landScreenBridge(
                recomposeList,
                recomposeOnSelected,
                recomposeSelected,
                recomposeOnChanged,
                recomposeComposer,
                changed,
                defaults
            )
        }
    }
}

private fun PersonalSettingCarTypeLandContent(
    constraintScope: u2.l_2,
    onHelpersChanged: () -> Unit,
    carTypeList: List<String>?,
    onCarTypeSelected: ((String) -> Unit)?,
    selectedCarType: String?,
    onCarTypeChanged: ((String) -> Unit)?,
    composer: k_2,
    changed: Int,
) {
    // Parsed as `((changed and 0xb) xor 2) == 0`, which is true only when the masked bits equal
    // exactly 2.
    if ((changed and 0xb xor 2) == 0 && composer.k()) {
        composer.J()
        return
    }
    // Read before the constraints below are declared, so the comparison at the end sees whatever
    // they changed.
    val helpersHashCode = constraintScope.g()
    constraintScope.h()

    composer.y(460870595)
    val refs = constraintScope.l()
    val listRef = refs.a()
    val titleRef = refs.c()
    val buttonRef = refs.d()
    // The 0.5f split is shared by all three constraint blocks. The title and button sit on one
    // side of it and the list on the other, so changing it moves all three.
    val guideline = constraintScope.c(0.5f)
    val modifierCompanion = h1.g_2.q

    composer.y(-1633490746)
    val titleInputsChanged = composer.Q(guideline) or composer.Q(buttonRef)
    var rememberedTitle = composer.z()
    if (titleInputsChanged || rememberedTitle == k_2.a.a()) {
        // Rebuilt only when the guideline or the button reference differs. Otherwise the stored
        // constraint object is reused.
        rememberedTitle = TitleRowConstraint(guideline, buttonRef)
        composer.s(rememberedTitle)
    }
    val titleConstraint = rememberedTitle as (u2.e_2) -> Unit
    composer.P()
    val titleModifier = constraintScope.j(modifierCompanion, titleRef, titleConstraint)
    val horizontalPadding = 32f
    val titleRowModifier = p0_2.m(
        titleModifier,
        s2.g_2.g(horizontalPadding),
        0.0f,
        s2.g_2.g(horizontalPadding),
        0.0f,
        10,
        null,
    )
    val arrangement = e0.e_2.a
    val titleRowArrangement = arrangement.f()
    composer.y(693286680)
    val alignment = h1.b_2.a
    val titleRowPolicy = y0_2.a(titleRowArrangement, alignment.l(), composer, 6)
    composer.y(-1323940314)
    val titleRowDensity = composer.f(LocalDensity) as s2.d_2
    val titleRowDirection = composer.f(LocalLayoutDirection) as s2.q_2
    val titleRowViewConfiguration = composer.f(LocalViewConfiguration) as ViewConfiguration
    val node = a2.g_2.h
    val titleRowFactory = node.a()
    val titleRowContent = y1.u_2.b(titleRowModifier)
    if (composer.l() == null) {
        h_2.c()
    }
    composer.G()
    if (composer.g()) composer.p(titleRowFactory) else composer.r()
    composer.H()
    val titleRowUpdater = l2_2.a(composer)
    l2_2.c(titleRowUpdater, titleRowPolicy, node.d())
    l2_2.c(titleRowUpdater, titleRowDensity, node.b())
    l2_2.c(titleRowUpdater, titleRowDirection, node.c())
    l2_2.c(titleRowUpdater, titleRowViewConfiguration, node.f())
    composer.c()
    titleRowContent.invoke(q1_2.a(q1_2.b(composer)), composer, 0)
    composer.y(2058660585)

    val iconModifier = p0_2.i(c1_2.x(modifierCompanion, s2.g_2.g(100f)), s2.g_2.g(8f))
    z_2.a(
        d2.e_2.d(R.drawable.ic_car_type_title, composer, 0),
        "title icon",
        iconModifier,
        null,
        null,
        0.0f,
        null,
        composer,
        432,
        120
    )
    val textColumnModifier = p0_2.i(modifierCompanion, s2.g_2.g(16f))
    val textColumnArrangement = arrangement.b()
    composer.y(-483455358)
    val textColumnPolicy = e0.o_2.a(textColumnArrangement, alignment.k(), composer, 6)
    composer.y(-1323940314)
    val textColumnDensity = composer.f(LocalDensity) as s2.d_2
    val textColumnDirection = composer.f(LocalLayoutDirection) as s2.q_2
    val textColumnViewConfiguration = composer.f(LocalViewConfiguration) as ViewConfiguration
    val textColumnFactory = node.a()
    val textColumnContent = y1.u_2.b(textColumnModifier)
    if (composer.l() == null) {
        h_2.c()
    }
    composer.G()
    if (composer.g()) composer.p(textColumnFactory) else composer.r()
    composer.H()
    val textColumnUpdater = l2_2.a(composer)
    l2_2.c(textColumnUpdater, textColumnPolicy, node.d())
    l2_2.c(textColumnUpdater, textColumnDensity, node.b())
    l2_2.c(textColumnUpdater, textColumnDirection, node.c())
    l2_2.c(textColumnUpdater, textColumnViewConfiguration, node.f())
    composer.c()
    textColumnContent.invoke(q1_2.a(q1_2.b(composer)), composer, 0)
    composer.y(2058660585)

    val titleWeight = r_2.b.a()
    val colors = m1.i1_2.b
    e3_2.b(
        "請選擇愛車種類", null, colors.j(), s_2.g(16), null, titleWeight, null, 0L, null, null, 0L, 0, false, 0, 0,
        null, null, composer, 200070, 0, 131026
    )
    e3_2.b(
        "我們將依您選擇的車種智慧規劃路徑、避開禁行路段", null, colors.f(), s_2.g(12), null, null, null, 0L, null, null,
        0L, 0, false, 0, 0, null, null, composer, 3462, 0, 131058
    )
    composer.P()
    composer.t()
    composer.P()
    composer.P()
    composer.P()
    composer.t()
    composer.P()
    composer.P()

    composer.y(-1633490746)
    val buttonInputsChanged = composer.Q(titleRef) or composer.Q(guideline)
    var rememberedButton = composer.z()
    if (buttonInputsChanged || rememberedButton == k_2.a.a()) {
        rememberedButton = FooterConstraint(titleRef, guideline)
        composer.s(rememberedButton)
    }
    val buttonConstraint = rememberedButton as (u2.e_2) -> Unit
    composer.P()
    val buttonModifier = p0_2.m(
        constraintScope.j(modifierCompanion, buttonRef, buttonConstraint),
        s2.g_2.g(horizontalPadding),
        0.0f,
        s2.g_2.g(horizontalPadding),
        0.0f,
        10,
        null
    )
    val buttonColors = ButtonColorRes(
        commonres.R.color.primary,
        commonres.R.color.on_primary,
        commonres.R.color.on_primary
    )
    composer.y(-1633490746)
    // Keyed on selectedCarType because ItemClickAction copies the value when built. Without that
    // key, the button would save the type that was selected when the lambda was first stored.
    val clickInputsChanged = composer.Q(onCarTypeSelected) or composer.Q(selectedCarType)
    var rememberedClick = composer.z()
    if (clickInputsChanged || rememberedClick == k_2.a.a()) {
        rememberedClick = ItemClickAction(onCarTypeSelected, selectedCarType)
        composer.s(rememberedClick)
    }
    val onButtonClick = rememberedClick as () -> Unit
    composer.P()
    PrimaryButton(
        buttonModifier,
        buttonColors,
        true,
        onButtonClick,
        CarTypeButtonContents.landButtonContent,
        composer,
        (ButtonColorRes.`$stable` shl 3) or 0x6180,
        0
    )

    composer.y(5004770)
    val listInputsChanged = composer.Q(guideline)
    var rememberedList = composer.z()
    if (listInputsChanged || rememberedList == k_2.a.a()) {
        rememberedList = ContentRowConstraint(guideline)
        composer.s(rememberedList)
    }
    val listConstraint = rememberedList as (u2.e_2) -> Unit
    composer.P()
    // The list fills the area on the list side of the guideline as bound by ContentRowConstraint.
    // The 16f padding is applied outside the constraint modifier.
    val listModifier = p0_2.i(constraintScope.j(modifierCompanion, listRef, listConstraint), s2.g_2.g(16f))
    composer.y(-483455358)
    val listPolicy = e0.o_2.a(arrangement.h(), alignment.k(), composer, 0)
    composer.y(-1323940314)
    val listDensity = composer.f(LocalDensity) as s2.d_2
    val listDirection = composer.f(LocalLayoutDirection) as s2.q_2
    val listViewConfiguration = composer.f(LocalViewConfiguration) as ViewConfiguration
    val listFactory = node.a()
    val listContent = y1.u_2.b(listModifier)
    if (composer.l() == null) {
        h_2.c()
    }
    composer.G()
    if (composer.g()) composer.p(listFactory) else composer.r()
    composer.H()
    val listUpdater = l2_2.a(composer)
    l2_2.c(listUpdater, listPolicy, node.d())
    l2_2.c(listUpdater, listDensity, node.b())
    l2_2.c(listUpdater, listDirection, node.c())
    l2_2.c(listUpdater, listViewConfiguration, node.f())
    composer.c()
    listContent.invoke(q1_2.a(q1_2.b(composer)), composer, 0)
    composer.y(2058660585)
    composer.y(-1025756873)

    // Landscape applies the same non-null requirement. Its caller passes the list that
    // PersonalSettingCarTypeLandScreen defaulted to empty when omitted.
    val carTypes = carTypeList!!
    for (item in carTypes) {
        val rowModifierCompanion = h1.g_2.q
        val rowBase = c1_2.n(rowModifierCompanion, 0.0f, 1, null)
        val rowColors = m1.i1_2.b
        val rowBackground = a0.e_2.d(rowBase, rowColors.c(), null, 2, null)
        val isSelected = item == selectedCarType
        composer.y(-1633490746)
        val rowClickChanged = composer.Q(onCarTypeChanged) or composer.Q(item)
        var rememberedRowClick = composer.z()
        if (rowClickChanged || rememberedRowClick == k_2.a.a()) {
            // The row and the radio both call onCarTypeChanged with the same item, and both
            // lambdas are rebuilt when the callback or the item differs.
            rememberedRowClick = ItemSelectAction(onCarTypeChanged, item)
            composer.s(rememberedRowClick)
        }
        val onRowClick = rememberedRowClick as () -> Unit
        composer.P()
        val rowModifier = p0_2.k(
            k0.b_2.c(rowBackground, isSelected, false, null, onRowClick, 6, null),
            s2.g_2.g(16f),
            0.0f,
            2,
            null
        )
        val rowArrangements = e0.e_2.a
        val rowArrangement = rowArrangements.e()
        val rowAlignments = h1.b_2.a
        val rowAlignment = rowAlignments.i()
        composer.y(693286680)
        val rowPolicy = y0_2.a(rowArrangement, rowAlignment, composer, 54)
        composer.y(-1323940314)
        val rowDensity = composer.f(LocalDensity) as s2.d_2
        val rowDirection = composer.f(LocalLayoutDirection) as s2.q_2
        val rowViewConfiguration = composer.f(LocalViewConfiguration) as ViewConfiguration
        val rowNode = a2.g_2.h
        val rowFactory = rowNode.a()
        val rowContent = y1.u_2.b(rowModifier)
        if (composer.l() == null) {
            h_2.c()
        }
        composer.G()
        if (composer.g()) {
            composer.p(rowFactory)
        } else {
            composer.r()
        }
        composer.H()
        val rowUpdater = l2_2.a(composer)
        l2_2.c(rowUpdater, rowPolicy, rowNode.d())
        l2_2.c(rowUpdater, rowDensity, rowNode.b())
        l2_2.c(rowUpdater, rowDirection, rowNode.c())
        l2_2.c(rowUpdater, rowViewConfiguration, rowNode.f())
        composer.c()
        rowContent.invoke(q1_2.a(q1_2.b(composer)), composer, 0)
        composer.y(2058660585)

        // Same index-to-icon rule as portrait. A list with fewer than five entries never reads
        // past the matching item.
        val iconId = when (item) {
            carTypes[0] -> R.drawable.ic_car
            carTypes[1] -> R.drawable.ic_scooter
            carTypes[2] -> R.drawable.ic_heavy_motorcycle
            carTypes[3] -> R.drawable.ic_truck
            carTypes[4] -> R.drawable.ic_large_truck
            else -> R.drawable.ic_car
        }
        val innerArrangement = rowArrangements.e()
        val innerAlignment = rowAlignments.i()
        composer.y(693286680)
        val innerPolicy = y0_2.a(innerArrangement, innerAlignment, composer, 54)
        composer.y(-1323940314)
        val innerDensity = composer.f(LocalDensity) as s2.d_2
        val innerDirection = composer.f(LocalLayoutDirection) as s2.q_2
        val innerViewConfiguration = composer.f(LocalViewConfiguration) as ViewConfiguration
        val innerFactory = rowNode.a()
        val innerContent = y1.u_2.b(rowModifierCompanion)
        if (composer.l() == null) {
            h_2.c()
        }
        composer.G()
        if (composer.g()) {
            composer.p(innerFactory)
        } else {
            composer.r()
        }
        composer.H()
        val innerUpdater = l2_2.a(composer)
        l2_2.c(innerUpdater, innerPolicy, rowNode.d())
        l2_2.c(innerUpdater, innerDensity, rowNode.b())
        l2_2.c(innerUpdater, innerDirection, rowNode.c())
        l2_2.c(innerUpdater, innerViewConfiguration, rowNode.f())
        composer.c()
        innerContent.invoke(q1_2.a(q1_2.b(composer)), composer, 0)
        composer.y(2058660585)

        z_2.a(d2.e_2.d(iconId, composer, 0), "car icon", null, null, null, 0.0f, null, composer, 48, 124)
        val textColor = rowColors.j()
        e3_2.b(
            item,
            p0_2.m(rowModifierCompanion, s2.g_2.g(8f), 0.0f, 0.0f, 0.0f, 14, null),
            textColor, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
            composer, 432, 0, 131064
        )
        composer.P()
        composer.t()
        composer.P()
        composer.P()

        val isChecked = item == selectedCarType
        composer.y(-1633490746)
        val radioClickChanged = composer.Q(onCarTypeChanged) or composer.Q(item)
        var rememberedRadioClick = composer.z()
        if (radioClickChanged || rememberedRadioClick == k_2.a.a()) {
            // ItemToggleAction and ItemSelectAction behave the same. A null callback throws only
            // on click.
            rememberedRadioClick = ItemToggleAction(onCarTypeChanged, item)
            composer.s(rememberedRadioClick)
        }
        val onRadioClick = rememberedRadioClick as () -> Unit
        composer.P()
        val radioDefaults = r1_2.a
        val radioColor = R.color.radio_button
        s1_2.a(
            isChecked,
            onRadioClick,
            null,
            false,
            null,
            radioDefaults.a(d2.b_2.a(radioColor, composer, 0), d2.b_2.a(radioColor, composer, 0), 0L, composer, r1_2.b shl 9, 4),
            composer,
            0,
            28
        )
        composer.P()
        composer.t()
        composer.P()
        composer.P()
        z_2.a(d2.e_2.d(R.drawable.line_divider, composer, 0), "divider line", null, null, null, 0.0f, null, composer, 48, 124)
    }

    composer.P()
    composer.P()
    composer.t()
    composer.P()
    composer.P()
    composer.P()

    // The constraint helpers changed while composing, so the layout has to be measured again
    if (constraintScope.g() != helpersHashCode) {
        onHelpersChanged.invoke()
    }
}

/**
 * The constructor names do not match what is passed. topBarId receives the guideline and topEnd
 * receives the button reference, both from PersonalSettingCarTypeLandContent.
 */
private class TitleRowConstraint(
    private val topBarId: i_2.c_2,
    private val topEnd: f_2,
) : (u2.e_2) -> Unit {
    override fun invoke(constrainScope: u2.e_2) {
        u2.u_2.a_2.a(constrainScope.g(), constrainScope.e().e(), 0.0f, 0.0f, 6, null)
        u2.z_2.a_2.a(constrainScope.f(), topBarId, 0.0f, 0.0f, 6, null)
        u2.z_2.a_2.a(constrainScope.c(), constrainScope.e().b(), 0.0f, 0.0f, 6, null)
        u2.u_2.a_2.a(constrainScope.b(), topEnd.e(), 0.0f, 0.0f, 6, null)
    }
}

/**
 * anchor receives the guideline. Both dimensions are set from the same u2.s_2.a_5.a() value after
 * the four edges are linked.
 */
private class ContentRowConstraint(
    private val anchor: i_2.c_2,
) : (u2.e_2) -> Unit {
    override fun invoke(constrainScope: u2.e_2) {
        u2.u_2.a_2.a(constrainScope.g(), constrainScope.e().e(), 0.0f, 0.0f, 6, null)
        u2.u_2.a_2.a(constrainScope.b(), constrainScope.e().a(), 0.0f, 0.0f, 6, null)
        u2.z_2.a_2.a(constrainScope.f(), constrainScope.e().d(), 0.0f, 0.0f, 6, null)
        u2.z_2.a_2.a(constrainScope.c(), anchor, 0.0f, 0.0f, 6, null)
        val dimension = u2.s_2.a_5
        constrainScope.h(dimension.a())
        constrainScope.j(dimension.a())
    }
}

/**
 * topBarId receives the title reference and anchor receives the guideline, so the button is placed
 * relative to the title rather than the top bar.
 */
private class FooterConstraint(
    private val topBarId: f_2,
    private val anchor: i_2.c_2,
) : (u2.e_2) -> Unit {
    override fun invoke(constrainScope: u2.e_2) {
        u2.u_2.a_2.a(constrainScope.g(), topBarId.a(), 0.0f, 0.0f, 6, null)
        u2.z_2.a_2.a(constrainScope.f(), anchor, 0.0f, 0.0f, 6, null)
        u2.z_2.a_2.a(constrainScope.c(), constrainScope.e().b(), 0.0f, 0.0f, 6, null)
        u2.u_2.a_2.a(constrainScope.b(), constrainScope.e().a(), 0.0f, 0.0f, 6, null)
        constrainScope.j(u2.s_2.a_5.a())
    }
}

/**
 * The selected type is fixed at construction. It is cast to String on click, so a click while
 * carType is null throws instead of saving. A null callback throws on click, not during
 * composition.
 */
private class ItemClickAction(
    private val callback: ((String) -> Unit)?,
    private val carType: String?,
) : () -> Unit {
    override fun invoke() {
        callback!!.invoke(carType as String)
    }
}

private class ItemSelectAction(
    private val callback: ((String) -> Unit)?,
    private val carType: String,
) : () -> Unit {
    override fun invoke() {
        callback!!.invoke(carType)
    }
}

private class ItemToggleAction(
    private val callback: ((String) -> Unit)?,
    private val carType: String,
) : () -> Unit {
    override fun invoke() {
        callback!!.invoke(carType)
    }
}
