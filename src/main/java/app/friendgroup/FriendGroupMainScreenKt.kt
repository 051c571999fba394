/*
 * Builds the friend-group main screen in Compose, from a route that reads the view model down to
 * layouts chosen by screen orientation. FriendGroupMainScreenRoute collects the view model's UI
 * state, turns its flags into a toast and dialogs, and passes view-model calls and the activity's
 * login callback into FriendGroupMainScreen. That screen picks the portrait or landscape layout
 * from the current configuration. It also owns the saveable flags that open the login prompt,
 * create-group and join-group dialogs. Both layouts draw the same logo, title, two buttons and
 * description text, differ only in arrangement, and report clicks upward without holding any state
 * of their own.
 */
@file:JvmName("FriendGroupMainScreenKt")

package app.friendgroup

import android.content.res.Configuration
import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.button.ButtonState
import app.common.R
import app.dialog.LoadingDialog
import callbacks.LoginPromptListener
import app.theme.AppTextStyles
import ui.compose.component.ButtonWith9Png
import ui.compose.component.InputAlertDialog
import ui.compose.component.confirmDismissAlertDialog
import ui.compose.component.simpleAlertDialog
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextDecoration

/**
 * 好友群組橫向主頁面
 * 左側顯示標題，右側為創建群組、加入群組操作介面
 */
@Composable
fun FriendGroupLandMainScreen(
    isInGroup: Boolean = false,
    onCreateClick: () -> Unit = {},
    onJoinClick: () -> Unit = {},
    onLoginClick: () -> Unit = {},
) {
    // Two columns of equal weight split the row width in half, with the logo and title on the left
    // and the actions on the right.
    Row(
        modifier = Modifier
            .padding(start = 32.dp, top = 32.dp, end = 32.dp)
            .fillMaxWidth()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The logo is decorative, so contentDescription is null and accessibility services
            // skip it.
            Image(
                painter = painterResource(id = R.drawable.friend_group_logo),
                contentDescription = null,
                modifier = Modifier.padding(top = 16.dp)
            )
            val text = stringResource(id = R.string.friend_group_title)
            Text(text = text, color = Color.White, style = AppTextStyles.textStyle16Primary)
        }

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Both buttons are always enabled; whether a click opens an input dialog or the login
            // prompt is decided by the caller's onCreateClick and onJoinClick, not here.
            ButtonWith9Png(
                modifier = Modifier
                    .padding(start = 32.dp, top = 16.dp, end = 32.dp)
                    .fillMaxWidth()
                    .height(50.dp),
                buttonState = ButtonState(
                    defaultBackground = R.drawable.btn_create_group,
                    pressStateBackground = R.drawable.btn_create_group_pressed,
                    disableStateBackground = R.drawable.btn_create_group_pressed
                ),
                enabled = true,
                onClick = onCreateClick
            ) {
                Text(
                    modifier = Modifier.offset(y = 3.dp),
                    text = stringResource(id = R.string.create_group),
                    style = AppTextStyles.textStyle18Medium,
                )
            }

            ButtonWith9Png(
                modifier = Modifier
                    .padding(start = 32.dp, top = 16.dp, end = 32.dp)
                    .fillMaxWidth()
                    .height(50.dp),
                buttonState = ButtonState(
                    defaultBackground = R.drawable.btn_join_group,
                    pressStateBackground = R.drawable.btn_join_group_pressed,
                    disableStateBackground = R.drawable.btn_join_group_pressed
                ),
                enabled = true,
                onClick = onJoinClick
            ) {
                Text(
                    modifier = Modifier.offset(y = 3.dp),
                    text = stringResource(id = R.string.join_group),
                    style = AppTextStyles.textStyle18Medium,
                )
            }

            // 未登入時附加可點擊的登入文字（以 "login" 標記）
            val annotatedText = buildAnnotatedString {
                // The description is always shown; the hint and link below are appended only when
                // isInGroup is false, so otherwise the text carries no annotation and taps never
                // reach onLoginClick.
                withStyle(style = SpanStyle(color = Color.Gray)) {
                    append(stringResource(id = R.string.friend_group_description))
                }
                if (!isInGroup) {
                    withStyle(style = SpanStyle(color = Color.Gray)) {
                        append(stringResource(id = R.string.friend_group_login_hint))
                    }
                    // Marks the start of the clickable range; only text appended between this push
                    // and the matching pop carries the login tag that the click handler looks for.
                    pushStringAnnotation(tag = "login", annotation = "")
                    withStyle(
                        style = SpanStyle(
                            color = colorResource(id = R.color.login_link),
                            textDecoration = TextDecoration.Underline
                        )
                    ) {
                        append(stringResource(id = R.string.friend_group_login))
                    }
                    // Closes the annotation so its range ends right after the link text.
                    pop()
                }
            }
            // The handler queries annotations at the tapped character offset, with start and end
            // both equal to it, so only a tap inside the tagged link returns a match and calls
            // onLoginClick; a tap on the gray text returns an empty list and is ignored.
            ClickableText(
                text = annotatedText,
                modifier = Modifier
                    .padding(start = 32.dp, top = 32.dp, end = 32.dp)
                    .fillMaxWidth(),
                style = AppTextStyles.textStyle16Secondary,
                onClick = { offset ->
                    annotatedText.getStringAnnotations(
                        tag = "login",
                        start = offset,
                        end = offset
                    ).firstOrNull()?.let {
                        onLoginClick()
                    }
                },
            )
        }
    }
}

/**
 * 好友群組主頁面（含登入、建群、加群）
 *
 * @param uiState 畫面狀態（loading、失敗對話等）
 * @param isInGroup 是否已在群組內
 * @param showFailDialog 是否顯示建群失敗對話框
 * @param groupName 玩家群組名稱（用作建群預設名稱）
 *
 * @param onCreateGroupSubmit 使用者在建群對話框中點擊確定送出群組名稱時觸發
 * @param onGroupCodeSubmit 使用者在輸入群組代碼對話框中點擊確定送出時觸發
 * @param onLoginClick 點擊登入文字或登入提示對話框確認時觸發
 * @param onFailConfirm 點擊建群失敗對話框的確認按鈕時觸發
 */
@Composable
fun FriendGroupMainScreen(
    uiState: FriendGroupMainUiState,
    isInGroup: Boolean = false,
    showFailDialog: Boolean = false,
    groupName: String = "",
    onCreateGroupSubmit: (String) -> Unit = {},
    onGroupCodeSubmit: (String) -> Unit = {},
    onLoginClick: () -> Unit = {},
    onFailConfirm: () -> Unit = {}
) {
    // =========================
    // Loading 顯示
    // =========================
    if (uiState.isLoading) {
        // Drawn in addition to the layout below, not instead of it, for as long as isLoading stays
        // true.
        LoadingDialog()
    }

    // =========================
    // 對話框顯示狀態（僅 UI 控制用，不回外層）
    // =========================
    val showLoginPromptDialog = rememberSaveable {
        // rememberSaveable keeps these flags across activity recreation, such as the rotation that
        // also swaps layouts below, so a dialog that is open stays open after the device is
        // turned.
        mutableStateOf(value = false)
    }

    val showCreateGroupDialog = rememberSaveable {
        mutableStateOf(value = false)
    }

    val showJoinGroupDialog = rememberSaveable {
        mutableStateOf(value = false)
    }

    // 依螢幕方向切換版面
    val isPortrait =
        LocalConfiguration.current.orientation == Configuration.ORIENTATION_PORTRAIT

    // When isInGroup is true, each button opens its own input dialog; when it is false, either
    // button opens the shared login prompt instead.
    if (isPortrait) {
        FriendGroupPortraitMainScreen(
            isInGroup = isInGroup,
            onCreateClick = {
                if (isInGroup) {
                    showCreateGroupDialog.value = true
                } else {
                    showLoginPromptDialog.value = true
                }
            },
            onJoinClick = {
                if (isInGroup) {
                    showJoinGroupDialog.value = true
                } else {
                    showLoginPromptDialog.value = true
                }
            },
            onLoginClick = onLoginClick,
        )
    } else {
        // Same branching as the portrait branch; a change to one must be mirrored here to keep
        // both orientations consistent.
        FriendGroupLandMainScreen(
            isInGroup = isInGroup,
            onCreateClick = {
                if (isInGroup) {
                    showCreateGroupDialog.value = true
                } else {
                    showLoginPromptDialog.value = true
                }
            },
            onJoinClick = {
                if (isInGroup) {
                    showJoinGroupDialog.value = true
                } else {
                    showLoginPromptDialog.value = true
                }
            },
            onLoginClick = onLoginClick,
        )
    }

    // =========================
    // 未登入提示 Dialog
    // =========================
    if (showLoginPromptDialog.value) {
        // Only onDismissRequest resets showLoginPromptDialog; the confirm action calls
        // onLoginClick directly.
        confirmDismissAlertDialog(
            contain = stringResource(id = R.string.login_prompt_message),
            confirmButtonText = stringResource(id = R.string.confirm),
            onConfirmButtonClick = onLoginClick,
            "",
            onDismissButtonClick = {},
            onDismissRequest = { showLoginPromptDialog.value = false }
        )
    }

    // =========================
    // 建群輸入 Dialog
    // =========================
    if (showCreateGroupDialog.value) {
        // The prefilled name is empty when groupName is blank, otherwise groupName with a fixed
        // suffix; maxLength caps the input at 100 characters.
        InputAlertDialog(
            title = stringResource(id = R.string.create_group_message),
            initialText = if (groupName.isBlank()) "" else groupName + "的出遊",
            maxLength = 100,
            confirmText = stringResource(id = R.string.confirm),
            cancelText = stringResource(id = R.string.cancel),
            keyboardType = KeyboardType.Text,
            onConfirm = { userInput ->
                val result = if (userInput.isBlank()) {
                    // A blank entry falls back to groupName, so three spaces with groupName "Amy"
                    // submits "Amy"; if groupName is itself blank, it is submitted as is. The
                    // dialog then closes whatever the outcome, and a failure comes back through
                    // showFailDialog.
                    groupName
                } else {
                    userInput
                }
                onCreateGroupSubmit(result)
                showCreateGroupDialog.value = false
            },
            onCancel = {
                showCreateGroupDialog.value = false
            }
        )
    }

    // =========================
    // 加群輸入 Dialog
    // =========================
    if (showJoinGroupDialog.value) {
        // The code is capped at 8 characters and passed on unchanged; rejecting a blank code is
        // left to the onGroupCodeSubmit handler, which FriendGroupMainScreenRoute does.
        InputAlertDialog(
            title = stringResource(id = R.string.join_group_message),
            maxLength = 8,
            confirmText = stringResource(id = R.string.confirm),
            cancelText = stringResource(id = R.string.cancel),
            onConfirm = { userInput ->
                onGroupCodeSubmit(userInput)
                showJoinGroupDialog.value = false
            },
            onCancel = {
                showJoinGroupDialog.value = false
            }
        )
    }

    // =========================
    // 建群失敗 Dialog
    // =========================
    if (showFailDialog) {
        // Visibility follows the showFailDialog parameter rather than local state, so only the
        // caller can close it, here through onFailConfirm; the empty onDismissRequest changes
        // nothing.
        simpleAlertDialog(
            contain = uiState.failMsg,
            confirmButtonText = stringResource(id = R.string.confirm),
            onConfirmButtonClick = onFailConfirm,
            onDismissRequest = {}
        )
    }
}

/**
 * Connects FriendGroupMainScreen to FriendGroupViewModel and the hosting activity. State flows
 * down from the view model's uiState, and the submit and login callbacks flow back to the view
 * model or to activityEvent.
 */
@Composable
fun FriendGroupMainScreenRoute(
    viewModel: FriendGroupViewModel = hiltViewModel(),
    activityEvent: LoginPromptListener,
    groupName: String = "",
) {
    // collectAsStateWithLifecycle recomposes on each new uiState value and stops collecting while
    // the lifecycle is below STARTED.
    val state by viewModel.uiState.collectAsStateWithLifecycle()
    val isInGroup = viewModel.isInGroup()

    // Keyed on showFailDialogFlag, so this state is rebuilt with the new value each time the flag
    // changes. It becomes true when a failure is reported and false once the state reflects
    // setShowFailDialog(false).
    val showFailDialog = remember(state.showFailDialogFlag) {
        mutableStateOf(state.showFailDialogFlag)
    }

    // 群組代碼空白時的提示對話框
    val showEmptyGroupCodeDialog = remember {
        mutableStateOf(false)
    }

    // The toast is raised during composition whenever the flag is true. The view model is then
    // asked to clear the flag, so later compositions skip the toast once the new state arrives.
    if (state.isNetworkUnavailable) {
        Toast.makeText(
            /* context = */ LocalContext.current,
            /* resId = */ R.string.network_unavailable,
            /* duration = */ Toast.LENGTH_LONG
        ).show()

        viewModel.setNetworkUnavailable(false)
    }

    FriendGroupMainScreen(
        uiState = state,
        isInGroup = isInGroup,
        showFailDialog = showFailDialog.value,
        groupName = groupName,
        onCreateGroupSubmit = viewModel::submitCreateGroup,
        onGroupCodeSubmit = {
            if (it.isBlank()) {
                // A blank code such as "   " opens the empty-code dialog and never reaches
                // submitJoinGroup; any other text is sent exactly as typed, without trimming.
                showEmptyGroupCodeDialog.value = true
            } else {
                viewModel.submitJoinGroup(groupCode = it)
            }
        },
        onLoginClick = activityEvent::onLoginClick,
        onFailConfirm = {
            viewModel.setShowFailDialog(false)
        }
    )

    // onDismissRequest is the only path that clears this flag; the confirm action is empty.
    if (showEmptyGroupCodeDialog.value) {
        simpleAlertDialog(
            contain = stringResource(id = R.string.empty_group_code_message),
            confirmButtonText = stringResource(id = R.string.confirm),
            onConfirmButtonClick = {},
            onDismissRequest = {
                showEmptyGroupCodeDialog.value = false
            }
        )
    }
}

/**
 * 好友群組直向主頁面
 * 創建群組、加入群組操作介面
 */
@Composable
fun FriendGroupPortraitMainScreen(
    isInGroup: Boolean = false,
    onCreateClick: () -> Unit = {},
    onJoinClick: () -> Unit = {},
    onLoginClick: () -> Unit = {},
) {
    // A single column stacks the logo, title, both buttons and the description. These mirror the
    // landscape layout, so an edit to one usually needs the same change in the other.
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(id = R.drawable.friend_group_logo),
            contentDescription = null,
            modifier = Modifier.padding(top = 16.dp)
        )
        val text = stringResource(id = R.string.friend_group_title)
        Text(text = text, color = Color.White, style = AppTextStyles.textStyle16Primary)
        // Adds 8dp between the title and the first button on top of that button's own 16dp top
        // padding, giving 24dp in all.
        Spacer(modifier = Modifier.height(height = 8.dp))

        ButtonWith9Png(
            modifier = Modifier
                .padding(start = 32.dp, top = 16.dp, end = 32.dp)
                .fillMaxWidth()
                .height(height = 50.dp),
            buttonState = ButtonState(
                defaultBackground = R.drawable.btn_create_group,
                pressStateBackground = R.drawable.btn_create_group_pressed,
                disableStateBackground = R.drawable.btn_create_group_pressed
            ),
            enabled = true,
            onClick = onCreateClick
        ) {
            Text(
                modifier = Modifier.offset(y = 2.dp),
                text = stringResource(id = R.string.create_group),
                style = AppTextStyles.textStyle18Medium,
            )
        }

        ButtonWith9Png(
            modifier = Modifier
                .padding(start = 32.dp, top = 16.dp, end = 32.dp)
                .fillMaxWidth()
                .height(height = 50.dp),
            buttonState = ButtonState(
                defaultBackground = R.drawable.btn_join_group,
                pressStateBackground = R.drawable.btn_join_group_pressed,
                disableStateBackground = R.drawable.btn_join_group_pressed
            ),
            enabled = true,
            onClick = onJoinClick
        ) {
            Text(
                modifier = Modifier.offset(y = 2.dp),
                text = stringResource(id = R.string.join_group),
                style = AppTextStyles.textStyle18Medium,
            )
        }

        // 未登入時附加可點擊的登入文字（以 "login" 標記）
        val annotatedText = buildAnnotatedString {
            withStyle(style = SpanStyle(color = Color.Gray)) {
                append(stringResource(id = R.string.friend_group_description))
            }
            // As in landscape, without the login hint no text carries the login tag, so taps are
            // ignored.
            if (!isInGroup) {
                withStyle(style = SpanStyle(color = Color.Gray)) {
                    append(stringResource(id = R.string.friend_group_login_hint))
                }
                pushStringAnnotation(tag = "login", annotation = "")
                withStyle(
                    style = SpanStyle(
                        color = colorResource(id = R.color.login_link),
                        textDecoration = TextDecoration.Underline
                    )
                ) {
                    append(stringResource(id = R.string.friend_group_login))
                }
                pop()
            }
        }
        // Looks up the tag only at the tapped offset, so onLoginClick fires only when the tap
        // lands on the underlined link text.
        ClickableText(
            text = annotatedText,
            modifier = Modifier
                .padding(start = 32.dp, top = 32.dp, end = 32.dp)
                .fillMaxWidth(),
            style = AppTextStyles.textStyle16Secondary,
            onClick = { offset ->
                annotatedText.getStringAnnotations(
                    tag = "login",
                    start = offset,
                    end = offset
                ).firstOrNull()?.let {
                    onLoginClick()
                }
            },
        )
    }
}
