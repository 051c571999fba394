/*
 * Draws the voice-search route screen. DrariTorRoute collects uiState and searchState from
 * SearchViewModel and picks a landscape or portrait layout by comparing screen width to height. It
 * then passes every state and callback down to that layout. Both layouts place a header chosen by
 * AmberStyle beside or above a body, and BodyUiSection picks the body from the current ViewState,
 * redrawing the last non-Empty state through EmptyUiSection. Search shows a numbered PoiItem list
 * whose taps store the index in the view model before onTargetSelected runs, and Select shows
 * three option buttons wired to the destination callbacks.
 */
package app.draritor.compose

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.display.amber.AmberStyle
import guide.select.SearchViewModel
import guide.select.SearchViewModel.UiState
import guide.select.SearchViewModel.ViewState
import com.tortafen.model.PoiItem
import com.tortafen.naviking.telemetrics.R
import kotlinx.coroutines.flow.filter

/**
 * Draws one rounded pill button. The whole padded box reacts to a tap by calling onClick with no
 * argument.
 */
@Composable
fun OptionButton(text: String, selected: Boolean, onClick: () -> Unit) {
    // Selection is shown only by the fill colour. TargetItem uses the same two colours, so option
    // buttons and result rows match.
    val backgroundColor = Color(if (selected) 0xFF00B8FF else 0xFF4A4A4A)
    val textColor = Color.White
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(24.dp))
            .padding(horizontal = 8.dp, vertical = 12.dp)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 16.sp
        )
    }
}

/**
 * Shows the live-microphone icon over a background circle whose scale goes from 1.0 to 1.2 and
 * back. Each direction takes 300 ms with linear easing, so one full pulse lasts 600 ms.
 */
@Composable
fun RecordingNormalMic() {
    val infiniteTransition = rememberInfiniteTransition(label = "")
    val scale by infiniteTransition.animateFloat(
        initialValue = 1f,
        targetValue = 1.2f,
        animationSpec = infiniteRepeatable(
            animation = tween(300, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse
        ),
        label = ""
    )

    // Both images are centered on the parent, so the scaled circle stays concentric with the icon.
    // graphicsLayer scaling changes only drawing, not the measured layout size.
    ConstraintLayout {
        val (micRef, backgroundRef) = createRefs()

        // The background circle pulses around the fixed microphone icon
        Image(
            painter = painterResource(R.drawable.voice_session_mic_bg),
            contentDescription = "Pulsating Red Circle",
            modifier = Modifier
                .constrainAs(backgroundRef) { centerTo(parent) }
                .graphicsLayer(scaleX = scale, scaleY = scale)
        )

        // Declared after the background image, so the icon draws on top of the pulsing circle.
        Image(
            painter = painterResource(R.drawable.voice_session_mic_on),
            contentDescription = "",
            modifier = Modifier.constrainAs(micRef) { centerTo(parent) }
        )
    }
}

/**
 * Emits a prompt and then the destination options directly into the caller's layout. In both
 * screens that layout is the body Column, so they stack vertically.
 */
@Composable
fun RouteControlView(
    isLandscape: Boolean = false,
    onExtendDestination: () -> Unit = {},
    onReplaceDestination: () -> Unit = {},
    onAddWaypoint: () -> Unit = {}
) {
    Text(
        text = "請選擇!",
        color = Color.White,
        fontSize = 24.sp,
        textAlign = TextAlign.Center,
        maxLines = 1
    )
    DestinationOptions(isLandscape, onExtendDestination, onReplaceDestination, onAddWaypoint)
}

/**
 * Draws one result row: a number, the title over the address, and the distance text at the end. A
 * tap reports the 0-based index, not the 1-based number shown.
 */
@Composable
fun TargetItem(
    index: Int,
    title: String,
    address: String,
    distance: String,
    selected: Boolean,
    onClick: (Int) -> Unit = {}
) {
    val backgroundColor = Color(if (selected) 0xFF00B8FF else 0xFF4A4A4A)
    val textColor = Color.White
    // Unselected rows dim text to 0.9 alpha. The address multiplies in a further 0.8, so an
    // unselected address ends at 0.9 × 0.8 = 0.72 alpha and a selected one at 0.8.
    val contentColor = if (!selected) textColor.copy(alpha = 0.9f) else textColor
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(backgroundColor, RoundedCornerShape(24.dp))
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .clickable { onClick(index) },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Shows index + 1, so index 0 reads "1". The fixed 32 dp width gives every row the same
        // title start for one- and two-digit numbers.
        Text(
            text = (index + 1).toString(),
            modifier = Modifier.width(32.dp),
            color = contentColor,
            fontSize = 20.sp,
            textAlign = TextAlign.Center
        )
        Spacer(modifier = Modifier.width(12.dp))
        // weight(1f) gives the text column whatever room is left after the number, spacer and
        // distance. A long title then ellipsizes on one line instead of pushing the distance out
        // of the row. The address has no line limit and can wrap.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = title,
                color = contentColor,
                fontSize = 18.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )
            Text(
                text = address,
                color = contentColor.copy(alpha = 0.8f),
                fontSize = 14.sp
            )
        }
        Text(
            text = distance,
            color = contentColor,
            fontSize = 16.sp
        )
    }
}

/**
 * Chooses the body content from the current ViewState. States not listed here draw nothing.
 */
@Composable
fun BodyUiSection(
    isLandscape: Boolean = false,
    viewState: ViewState = ViewState.Normal(),
    lastViewState: ViewState = ViewState.Normal(),
    selectedIndex: Int = 0,
    onTargetSelected: () -> Unit = {},
    onSelectIndex: (Int) -> Unit = {},
    onExtendDestination: () -> Unit = {},
    onReplaceDestination: () -> Unit = {},
    onAddWaypoint: () -> Unit = {},
    onHelpClick: () -> Unit = {},
    onListScroll: () -> Unit = {}
) {
    // Search and Select are smart-cast so their fields can be read. Normal shows the voice prompt
    // laid out according to isLandscape.
    when (viewState) {
        // Without a new result the previous screen stays visible
        ViewState.Empty -> {
            // Arguments are positional in EmptyUiSection's order, so isLandscape fills its visible
            // slot and lastViewState fills its state slot. Reordering either signature would
            // silently swap callbacks of the same type.
            EmptyUiSection(
                isLandscape,
                lastViewState,
                onHelpClick,
                selectedIndex,
                onTargetSelected,
                onSelectIndex,
                onExtendDestination,
                onReplaceDestination,
                onAddWaypoint,
                onListScroll = onListScroll
            )
        }

        is ViewState.Normal -> {
            VrNormalBody({ onHelpClick() }, isLandscape)
        }

        is ViewState.Search -> {
            // This lambda fills VrDisplayResultBody's onSelectIndex slot, and onConfirm keeps its
            // empty default. A tap therefore stores the index first and then calls
            // onTargetSelected, in that order, inside one lambda.
            VrDisplayResultBody(
                viewState.listItems,
                selectedIndex,
                {
                    onSelectIndex(it)
                    onTargetSelected()
                },
                onListScroll = onListScroll
            )
        }

        is ViewState.Select -> {
            // This branch passes no isLandscape, so RouteControlView keeps its default of false
            // and receives only the three destination callbacks.
            RouteControlView(
                onExtendDestination = { onExtendDestination() },
                onReplaceDestination = { onReplaceDestination() },
                onAddWaypoint = { onAddWaypoint() }
            )
        }

        else -> {}
    }
}

/**
 * Shows the idle voice prompt and a help icon. In landscape the prompt column and the icon sit
 * side by side in a full-size row. In portrait the padded prompt column and the icon are emitted
 * one after another into the caller's layout.
 */
@Composable
fun VrNormalBody(onHelpClick: () -> Unit = {}, isLandscape: Boolean = false) {
    if (isLandscape) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = "您可以說",
                    color = Color.LightGray,
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
                Text(
                    text = stringResource(R.string.vr_main_body),
                    color = Color.White,
                    fontSize = 24.sp,
                    textAlign = TextAlign.Center
                )
            }
            // align(Alignment.Bottom) is the Row-scope alignment. It pins the help icon to the
            // row's bottom edge while the prompt column stays vertically centered.
            Image(
                painter = painterResource(R.drawable.icon_q_big),
                contentDescription = "",
                modifier = Modifier
                    .align(Alignment.Bottom)
                    .clickable { onHelpClick() }
            )
        }
    } else {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "您可以說",
                color = Color.LightGray,
                fontSize = 24.sp,
                textAlign = TextAlign.Center,
                maxLines = 1
            )
            Text(
                text = stringResource(R.string.vr_main_body),
                color = Color.White,
                fontSize = 24.sp,
                textAlign = TextAlign.Center
            )
        }
        // This icon is not inside a Row, so the caller's Column places it directly under the
        // prompt column.
        Image(
            painter = painterResource(R.drawable.icon_q_big),
            contentDescription = "",
            modifier = Modifier.clickable { onHelpClick() }
        )
    }
}

/**
 * Scrollable list that draws each PoiItem with TargetItem, using its name, address and label. Only
 * the row whose position equals selectedIndex is highlighted, so an out-of-range selectedIndex
 * highlights no row.
 */
@Composable
fun TargetList(
    list: List<PoiItem> = emptyList(),
    selectedIndex: Int = 0,
    onItemClick: (Int) -> Unit = {},
    onScroll: () -> Unit = {}
) {
    val listState = rememberLazyListState()
    // The effect restarts whenever the first visible item or its offset changes. Each run collects
    // the offset and calls onScroll for every positive value it sees, including the value present
    // when the run starts. Offset 0, the position aligned to an item's top, never calls it.
    LaunchedEffect(listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset) {
        snapshotFlow { listState.firstVisibleItemScrollOffset }
            .filter { it > 0 }
            .collect { onScroll() }
    }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(12.dp),
        state = listState,
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The index passed to TargetItem is the list position. It is the value compared with
        // selectedIndex and the value returned through onItemClick.
        itemsIndexed(list) { index, item ->
            TargetItem(
                index,
                item.name,
                item.address,
                item.label,
                index == selectedIndex,
                onItemClick
            )
        }
    }
}

/**
 * Header for AmberStyle.NONE: a microphone centered in its box and, only while Loading, a title
 * pinned to the bottom.
 */
@Composable
fun VrNormalHeader(uiState: UiState, title: String = "") {
    ConstraintLayout {
        val (micRef, titleRef) = createRefs()
        // Alpha is 0.1 for Loading and Ready and 1 otherwise. Ready never reaches the Image,
        // because it draws the pulsing mic instead, so the faint mic appears only while Loading.
        val micAlpha = if (uiState != UiState.Loading && uiState != UiState.Ready) 1f else 0.1f

        Box(modifier = Modifier.constrainAs(micRef) { centerTo(parent) }) {
            if (uiState == UiState.Ready) {
                RecordingNormalMic()
            } else {
                Image(
                    painter = painterResource(id = R.drawable.voice_session_mic_off),
                    contentDescription = "",
                    alpha = micAlpha
                )
            }
        }

        // The title shows up to two lines with an ellipsis. DrariTorRoute fills it with the name
        // of the selected search result, or an empty string outside Search.
        if (uiState == UiState.Loading) {
            Text(
                text = title,
                modifier = Modifier
                    .constrainAs(titleRef) {
                        bottom.linkTo(parent.bottom)
                        centerHorizontallyTo(parent)
                    }
                    .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
                color = Color.White,
                fontSize = 30.sp,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

/**
 * Prompt text followed by the result list. A tap on row i calls onSelectIndex(i) and then
 * onConfirm, in that order.
 */
@Composable
fun VrDisplayResultBody(
    list: List<PoiItem> = emptyList(),
    selectedIndex: Int = 0,
    onSelectIndex: (Int) -> Unit = {},
    onConfirm: () -> Unit = {},
    onListScroll: () -> Unit = {}
) {
    Text(
        text = "請選擇!",
        color = Color.White,
        fontSize = 24.sp,
        textAlign = TextAlign.Center,
        maxLines = 1
    )
    TargetList(
        list,
        selectedIndex,
        {
            onSelectIndex(it)
            onConfirm()
        },
        onListScroll
    )
}

/**
 * Fills the screen and forwards every state and callback unchanged, except that BodyUiSection
 * receives isLandscape as true.
 */
@Composable
fun DrariTorLandscapeScreen(
    style: AmberStyle = AmberStyle.NONE,
    uiState: UiState,
    viewState: ViewState = ViewState.Normal(),
    lastViewState: ViewState = ViewState.Normal(),
    title: String = "",
    listIndex: Int = 0,
    onTargetSelected: () -> Unit = {},
    onSelectIndex: (Int) -> Unit = {},
    onExtendDestination: () -> Unit = {},
    onReplaceDestination: () -> Unit = {},
    onAddWaypoint: () -> Unit = {},
    onHelpClick: () -> Unit = {},
    onListScroll: () -> Unit = {}
) {
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val (headerRef, bodyRef) = createRefs()
        // Header on the left half, body on the right half
        val centerGuideline = createGuidelineFromStart(0.5f)

        Box(
            modifier = Modifier.constrainAs(headerRef) {
                start.linkTo(parent.start)
                end.linkTo(centerGuideline)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            }
        ) {
            // NONE uses the plain header. Any other style uses VoiceSessionHeader, which also receives
            // viewState.
            when (style) {
                AmberStyle.NONE -> VrNormalHeader(uiState, title)
                else -> VoiceSessionHeader(style, uiState, viewState, title)
            }
        }

        Column(
            modifier = Modifier
                .constrainAs(bodyRef) {
                    start.linkTo(centerGuideline)
                    end.linkTo(parent.end)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                }
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Arguments are positional in BodyUiSection's order. The leading true is isLandscape,
            // and listIndex becomes selectedIndex.
            BodyUiSection(
                true,
                viewState,
                lastViewState,
                listIndex,
                onTargetSelected,
                onSelectIndex,
                onExtendDestination,
                onReplaceDestination,
                onAddWaypoint,
                onHelpClick,
                onListScroll
            )
        }
    }
}

/**
 * Three fixed option buttons whose positions 0, 1 and 2 map to onExtendDestination,
 * onReplaceDestination and onAddWaypoint. The highlighted option is remembered without a key and
 * starts at 0. It survives recomposition but resets when this composable leaves and re-enters the
 * composition.
 */
@Composable
fun DestinationOptions(
    isLandscape: Boolean = false,
    onExtendDestination: () -> Unit = {},
    onReplaceDestination: () -> Unit = {},
    onAddWaypoint: () -> Unit = {}
) {
    val options = listOf("延伸目的地", "取代目的地", "設為中途點")
    var selectedOption by remember { mutableStateOf(0) }
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        items(options.size) { index ->
            OptionButton(options[index], selectedOption == index) {
                // The highlight updates first and then the matching callback runs. The when needs
                // no else, because items(options.size) yields only indices 0 to 2. Adding a label
                // therefore needs a matching branch here.
                selectedOption = index
                when (index) {
                    0 -> onExtendDestination()
                    1 -> onReplaceDestination()
                    2 -> onAddWaypoint()
                }
            }
        }
    }
}

/**
 * Portrait layout with the header centered at the top and a padded body column below it.
 * BodyUiSection gets named arguments and keeps its default isLandscape of false.
 */
@Composable
fun DrariTorPortraitScreen(
    style: AmberStyle = AmberStyle.NONE,
    uiState: UiState,
    viewState: ViewState = ViewState.Normal(),
    lastViewState: ViewState = ViewState.Normal(),
    title: String = "",
    listIndex: Int = 0,
    onTargetSelected: () -> Unit = {},
    onSelectIndex: (Int) -> Unit = {},
    onExtendDestination: () -> Unit = {},
    onReplaceDestination: () -> Unit = {},
    onAddWaypoint: () -> Unit = {},
    onHelpClick: () -> Unit = {},
    onListScroll: () -> Unit = {}
) {
    ConstraintLayout(modifier = Modifier.fillMaxSize()) {
        val (headerRef, bodyRef) = createRefs()

        Box(
            modifier = Modifier.constrainAs(headerRef) {
                top.linkTo(parent.top)
                centerHorizontallyTo(parent)
            }
        ) {
            when (style) {
                AmberStyle.NONE -> VrNormalHeader(uiState, title)
                else -> VoiceSessionHeader(style, uiState, viewState, title)
            }
        }

        // Only the top of the column is constrained, so it starts at the header's bottom edge.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .constrainAs(bodyRef) { top.linkTo(headerRef.bottom) }
                .padding(16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            BodyUiSection(
                viewState = viewState,
                lastViewState = lastViewState,
                selectedIndex = listIndex,
                onTargetSelected = onTargetSelected,
                onSelectIndex = onSelectIndex,
                onExtendDestination = onExtendDestination,
                onReplaceDestination = onReplaceDestination,
                onAddWaypoint = onAddWaypoint,
                onHelpClick = onHelpClick,
                onListScroll = onListScroll
            )
        }
    }
}

/**
 * Redraws the body for a stored state, using the same Normal, Search and Select branches as
 * BodyUiSection. A null state or any unlisted state draws nothing. The state passed from
 * DrariTorRoute is never Empty.
 */
@Composable
fun EmptyUiSection(
    visible: Boolean = false,
    state: ViewState? = null,
    onHelpClick: () -> Unit = {},
    selectedIndex: Int = 0,
    onTargetSelected: () -> Unit = {},
    onSelectIndex: (Int) -> Unit = {},
    onExtendDestination: () -> Unit = {},
    onReplaceDestination: () -> Unit = {},
    onAddWaypoint: () -> Unit = {},
    onListScroll: () -> Unit = {}
) {
    // visible is forwarded as VrNormalBody's isLandscape, so true gives the side-by-side layout.
    when (state) {
        is ViewState.Normal -> VrNormalBody({ onHelpClick() }, visible)
        is ViewState.Search -> {
            // Reuses the list from the stored Search state. While the current state is Empty,
            // DrariTorRoute passes listIndex 0, so the redrawn list highlights its first row.
            VrDisplayResultBody(
                state.listItems,
                selectedIndex,
                {
                    onSelectIndex(it)
                    onTargetSelected()
                },
                onListScroll = onListScroll
            )
        }

        is ViewState.Select -> {
            RouteControlView(
                onExtendDestination = { onExtendDestination() },
                onReplaceDestination = { onReplaceDestination() },
                onAddWaypoint = { onAddWaypoint() }
            )
        }

        else -> {}
    }
}

/**
 * Connects the view model to the screens. It collects both flows with lifecycle awareness and
 * derives the selected index and header title from the Search state. List taps go to
 * viewModel.updateSelectedIndex, and every other callback goes to the caller.
 */
@Composable
fun DrariTorRoute(
    viewModel: SearchViewModel,
    onTargetSelected: () -> Unit = {},
    onExtendDestination: () -> Unit = {},
    onReplaceDestination: () -> Unit = {},
    onAddWaypoint: () -> Unit = {},
    onHelpClick: () -> Unit = {},
    onListScroll: () -> Unit = {}
) {
    val uiState by viewModel.uiState.collectAsStateWithLifecycle()
    val viewState by viewModel.searchState.collectAsStateWithLifecycle()
    // The last state that had something to show, redrawn while a search finds nothing.
    var lastViewState by remember { mutableStateOf<ViewState>(ViewState.Normal()) }
    // Keyed on viewState, this effect runs after each new state and stores every non-Empty one.
    // Because it runs after composition, the first frame of a new state still sees the previous
    // lastViewState. That matters only when the current state is Empty.
    LaunchedEffect(viewState) {
        if (viewState !is ViewState.Empty) lastViewState = viewState
    }
    // Outside Search the index falls back to 0; for example, a Select state gives listIndex 0.
    val listIndex = (viewState as? ViewState.Search)?.listIndex ?: 0
    // The title is the name of the item at listIndex. getOrNull turns an index past the end, or an
    // empty list, into an empty title instead of throwing. With three items and listIndex 3, the
    // title is empty.
    val watchText = if (viewState is ViewState.Search) {
        (viewState as? ViewState.Search)?.listItems?.getOrNull(listIndex)?.name ?: ""
    } else {
        ""
    }
    val configuration = LocalConfiguration.current
    // Orientation is judged only from the dp sizes. Width strictly greater than height means
    // landscape, so a square screen uses the portrait layout.
    if (configuration.screenWidthDp > configuration.screenHeightDp) {
        // The style comes from viewModel.anXinYaVersion. The onSelectIndex slot sends list
        // selections to the view model rather than to the caller.
        DrariTorLandscapeScreen(
            viewModel.anXinYaVersion,
            uiState,
            viewState,
            lastViewState,
            watchText,
            listIndex,
            { onTargetSelected() },
            { viewModel.updateSelectedIndex(it) },
            { onExtendDestination() },
            { onReplaceDestination() },
            { onAddWaypoint() },
            { onHelpClick() },
            onListScroll
        )
    } else {
        // Uses the same positional order as the landscape call. A change to either screen's
        // signature must be mirrored in both calls.
        DrariTorPortraitScreen(
            viewModel.anXinYaVersion,
            uiState,
            viewState,
            lastViewState,
            watchText,
            listIndex,
            { onTargetSelected() },
            { viewModel.updateSelectedIndex(it) },
            { onExtendDestination() },
            { onReplaceDestination() },
            { onAddWaypoint() },
            { onHelpClick() },
            onListScroll
        )
    }
}
