/*
 * Draws an edit-profile screen in Jetpack Compose that shows the user's profile, lets the user
 * change name, mobile number, email and photo, and submits the result. All state comes from two
 * view models: ProfileViewModel exposes the field values and the load and update flags, and
 * FirebaseUploadViewModel exposes the picked image uri and the upload's progress, URL and error. A
 * picked image is uploaded to Firebase Storage from the avatar area, and the returned download URL
 * is passed to ProfileViewModel. The header's save icon and the Update button both send a
 * UserProfile through validateInputsAndSubmit. The inputs layer UiLinedInputCapsWords and
 * UiLinedInputNumbers over LinedInputField, which calls linedTextFieldValidation, a Material
 * TextField with an optional error line.
 */
package com.draletix.zeel.screens.profile

import android.content.Context
import android.net.Uri
import android.widget.Toast
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.TextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavHostController
import com.google.android.gms.tasks.Task
import com.google.firebase.storage.FirebaseStorage
import com.draletix.zeel.R
import com.draletix.zeel.network.UserProfile
import com.draletix.zeel.ui.theme.sfPro
import com.draletix.zeel.ui.theme.normal16RT
import com.draletix.zeel.utils.CircularImageLoad
import com.draletix.zeel.views.components.CenterInProgress
import com.draletix.zeel.views.components.CenterProgress
import com.draletix.zeel.views.components.PrimaryButtonFull
import com.draletix.zeel.views.components.getDefaultAvatar
import com.draletix.zeel.views.components.primaryBlueColor
import com.draletix.zeel.views.components.windowBgColor
import com.draletix.zeel.views.reviews.create.getFileExtension

/**
 * Builds the whole screen from the two view models' state. Each branch below is evaluated again on
 * every recomposition, so side effects placed directly in the body (the profile fetch, toasts, the
 * upload start) run whenever their condition holds during a composition. They stop repeating only
 * because the flags they clear change the branch taken next time.
 */
@Composable
fun UpdateProfileScreen(navController: NavHostController) {

    // viewModel() ties the instance to the current ViewModelStoreOwner, so the edited values
    // outlive recomposition and configuration changes.
    val viewModel: ProfileViewModel = viewModel()

    val firebaseViewModel : FirebaseUploadViewModel = viewModel()

    // A non-null uri here starts the upload in the avatar branch below. It arrives from the picker
    // callback.
    val uploadedFileUri by firebaseViewModel.uploadFileUri.observeAsState()

    // Spinner flag for the avatar area. It is true from the moment an upload starts until its
    // completion listener runs.
    val uploadInProgress by firebaseViewModel.uploadInProgress.collectAsState()

    // downloadUrl and uploadFailed are one-shot results. The avatar branch shows a toast for
    // whichever is non-empty and then sets it back to null.
    val downloadUrl by firebaseViewModel.downloadUrl.collectAsState()

    val uploadFailed by firebaseViewModel.uploadFailed.collectAsState()

    // image picker for the profile photo upload
    val launcher =
        rememberLauncherForActivityResult(contract = ActivityResultContracts.GetContent()) {
                // GetContent returns null when the user leaves the picker without choosing, so
                // only a real selection reaches the upload view model.
                uri: Uri? -> if (uri != null) { firebaseViewModel.onFileUriChanged(uri); }

        }


    // observers for prof details
    val isLoadingProfile by viewModel.isLoadingProfile.collectAsState()
    // isFetchedProfile decides whether the header, avatar and name and mobile fields are drawn.
    // isProfileUpdating and isProfileUpdated decide what fills the space where the Update button
    // sits.
    val isProfDetails by viewModel.isFetchedProfile.collectAsState()
    val isprofUpdating by viewModel.isProfileUpdating.collectAsState()
    val isprofUpdated by viewModel.isProfileUpdated.collectAsState()
    val message by viewModel.message.collectAsState()

    val mContext = LocalContext.current

    // The server's message for a refused call is shown once, then cleared.
    LaunchedEffect(message) { message?.let { Toast.makeText(mContext, it, Toast.LENGTH_SHORT).show(); viewModel.message.value = null } }

    // prof params

    val currentFileUri by viewModel.profileImage.observeAsState()
    // observeAsState("") yields "" before the LiveData has a value, so the fields and the
    // UserProfile built below start from empty strings rather than null.
    val currentName by viewModel.fullName.observeAsState("")
    val currentMob by viewModel.phNumber.observeAsState("")
    val currentEmail by viewModel.email.observeAsState("")

    // focus requesters for the input fields
    val nameFocus = FocusRequester()
    // Name's Next key moves focus to mobile, and mobile's moves it to email. Email gets no next
    // requester, so its keyboard action falls back to KeyboardActions.Default.
    val mobFocus = FocusRequester()
    val emailFocus = FocusRequester()


    // The column scrolls vertically, so content taller than the screen stays reachable.
    Column(modifier =  Modifier
        .fillMaxSize()
        .verticalScroll(rememberScrollState())
        .background(windowBgColor),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top) {

        if (isLoadingProfile) {

            CenterInProgress()

        } else {

            // The fetch is requested from the composition itself. Nothing else in this branch is
            // drawn until isFetchedProfile turns true.
            if (!isProfDetails) { viewModel.getProfileDetails() }
            else {



                // The header's save icon runs the same validation and submit path as the Update
                // button. It uses a UserProfile built from the current field values and image
                // link.
                ProfileHeader (navController) { validateInputsAndSubmit(
                    mContext,
                    viewModel,
                    UserProfile(fullName = currentName, image =  currentFileUri, phoneNumber = currentMob, email = currentEmail)
                )

                }


                // The box is 183dp tall, and the 27dp top padding leaves 156dp, which is the
                // avatar's size. BottomCenter alignment places the 42dp camera badge over the
                // avatar's lower edge.
                Box(modifier = Modifier
                    .size(183.dp)
                    .padding(top = 27.dp),
                    contentAlignment = Alignment.BottomCenter) {

                    // While an upload runs, the spinner replaces both the avatar and the camera
                    // badge, so no second pick can be made from here.
                    if (uploadInProgress) {

                        CenterInProgress( modifier = Modifier.size(156.dp))

                    } else {

                        // The failure toast is shown and the message cleared in the same pass.
                        // That composition draws nothing in the box, and the cleared value sends
                        // the next composition on to the avatar.
                        if (uploadFailed.isNullOrEmpty().not()) {

                            Toast.makeText(mContext, uploadFailed, Toast.LENGTH_SHORT).show()
                            firebaseViewModel.uploadFailed.value = null
                        }
                        else {

                            // On success, the URL is given to the view model as the new image and
                            // then cleared, so the toast appears once and the next composition
                            // draws the avatar.
                            if (downloadUrl.isNullOrEmpty().not()) {

                                Toast.makeText(mContext, "Profile Photo Updated", Toast.LENGTH_SHORT).show()
                                downloadUrl?.let {
                                    viewModel.onImageChanged(it)
                                    firebaseViewModel.downloadUrl.value = null
                                }
                            }
                            // avatar display
                            else {

                                // When an image link is present, the avatar is loaded from it.
                                // Otherwise a bundled default avatar is drawn, chosen by
                                // getDefaultAvatar from the profile's gender, which may be null.
                                currentFileUri?.let {
                                    CircularImageLoad(imageLink = it, sizeDp = 156.dp)
                                } ?: run {
                                    val user = viewModel.profileDetail.value
                                    Image(
                                        painter = painterResource(id = getDefaultAvatar(user?.gender)),
                                        contentDescription = "Profile Photo",
                                        modifier = Modifier
                                            .clip(RoundedCornerShape(50))
                                            .size(156.dp)
                                    )
                                }


                                // Tapping the round white badge calls openImagePicker with the
                                // launcher. The chosen uri comes back through the callback above
                                // and starts the upload below.
                                Row(modifier = Modifier
                                    .size(42.dp)
                                    .clip(RoundedCornerShape(50))
                                    .background(Color.White, RoundedCornerShape(50))
                                    .clickable { openImagePicker(launcher) },
                                    horizontalArrangement = Arrangement.Center,
                                    verticalAlignment = Alignment.CenterVertically) {

                                    Image(painter = painterResource(id = R.drawable.ic_vector__camera_),
                                        contentDescription = "Browse",
                                        modifier = Modifier.padding(end = 2.dp, bottom = 2.dp))
                                }

                                // The upload starts during composition. Earlier results are
                                // cleared first, so a stale URL or error is not shown. Setting
                                // uploadInProgress to true makes the next composition take the
                                // spinner branch, so this block is not reached again until the
                                // listener resets the flag.
                                if (uploadedFileUri != null) {
                                    firebaseViewModel.downloadUrl.value = null
                                    firebaseViewModel.uploadFailed.value = null
                                    firebaseViewModel.uploadInProgress.value = true
                                    // The object is stored under ProfilePics. Its name is the
                                    // current time in milliseconds, a dot, and whatever
                                    // getFileExtension returns for the uri, as in
                                    // ProfilePics/<millis>.<extension>.
                                    var storageReference = FirebaseStorage.getInstance().getReference(
                                        "ProfilePics").child(
                                        System.currentTimeMillis().toString() + "." + getFileExtension(
                                            mContext,
                                            uploadedFileUri!!
                                        ))
                                    val uploadTask = storageReference.putFile(uploadedFileUri!!)
                                    // continueWithTask turns the upload into a task for the file's
                                    // download URL. A failed upload rethrows its exception, or a
                                    // bare Throwable when it has none, so the chained task fails
                                    // instead of asking for a URL.
                                    val urlTask: Task<Uri> =
                                        uploadTask.continueWithTask { task ->
                                            if (!task.isSuccessful) {
                                                throw task.exception ?: Throwable()
                                            }
                                            return@continueWithTask storageReference.downloadUrl
                                        }

                                    // The result is written before uploadInProgress drops back to
                                    // false, so the first composition after the spinner meets the
                                    // success or failure branch. onFileUriChanged(null) is also
                                    // called before the flag drops, because the upload block tests
                                    // uploadedFileUri as soon as the spinner is gone.
                                    urlTask.addOnCompleteListener { task ->
                                        if (task.isSuccessful) {
                                            firebaseViewModel.downloadUrl.value = task.result.toString()
                                        } else {
                                            firebaseViewModel.uploadFailed.value = "Upload Failed !"
                                        }
                                        firebaseViewModel.onFileUriChanged(null)
                                        firebaseViewModel.uploadInProgress.value = false

                                    }
                                }

                            }

                        }

                    }


                }





                // A name change reaches onNameChanged only while the new text is under 32
                // characters.
                UiLinedInputCapsWords( label = "Full Name",
                    enteredData = currentName,
                    focusCurrentView = nameFocus,
                    focusNextView = mobFocus,
                    onValueChange = { viewModel.onNameChanged(it) })




                // inputNumber 10 caps the mobile number. A change that would make the text 11
                // characters long is dropped whole, and the field keeps its previous text.
                UiLinedNumbersInput( label = "Mobile Number",
                    inputNumber = 10,
                    enteredData = currentMob,
                    focusCurrentView = mobFocus,
                    focusNextView = emailFocus,
                    onValueChange = { viewModel.onmobChanged(it) })

            }
        }


        // Unlike the name and mobile fields, the E-Mail field sits outside the loading branches,
        // so it is drawn even while the profile is loading or being fetched. It uses the
        // word-capitalizing field with the same 31-character cap.
        UiLinedInputCapsWords(
            label = "E-Mail",
            enteredData = currentEmail,
            focusCurrentView = emailFocus,
            onValueChange = { viewModel.onemailChanged(it) })


        // While the update call runs, a spinner stands where the Update button goes, so the button
        // cannot be pressed again.
        if (isprofUpdating) { CenterProgress(modifier = Modifier.padding(top = 52.dp, bottom = 40.dp)) }
        else {
            // After a successful update the screen shows a toast and leaves itself, once, and
            // clears the flag. While isprofUpdated is true the Update button is never drawn.
            if (isprofUpdated) {

                // Keyed on Unit, the effect runs once each time this branch enters composition.
                // Resetting the flag afterwards takes the screen out of the branch.
                LaunchedEffect(Unit) {
                    Toast.makeText(mContext, "Profile Updated", Toast.LENGTH_SHORT).show()
                    navController.popBackStack()
                    viewModel.isProfileUpdated.value = false
                }

            }
            else {

                PrimaryButtonFull( modifier = Modifier.padding(top = 50.dp, bottom = 10.dp),
                    text = "Update",
                    onClick = { validateInputsAndSubmit(
                        mContext,
                        viewModel,
                        UserProfile(fullName = currentName, image =  currentFileUri, phoneNumber = currentMob, email = currentEmail)
                    )}
                    )

            }
        }

    }

}


// Method to Validate the Fields
fun validateInputsAndSubmit(context: Context, viewModel: ProfileViewModel, profile: UserProfile) {

    // The checks run in order and stop at the first empty field, so at most one toast appears.
    // With name and phone both empty, only "Please Enter the Name" shows. isNullOrEmpty lets
    // whitespace-only text pass, and the image is not checked, so a profile with a null image is
    // still sent.
    when {

        profile.fullName.isNullOrEmpty() -> { Toast.makeText(context, "Please Enter the Name", Toast.LENGTH_SHORT).show() }
        profile.phoneNumber.isNullOrEmpty() -> { Toast.makeText(context, "Please Enter the Phone Number", Toast.LENGTH_SHORT).show() }
        profile.email.isNullOrEmpty() -> { Toast.makeText(context, "Please Enter the Email", Toast.LENGTH_SHORT).show() }


        else -> { viewModel.apiUpdateProfile(profile)
        }

    }

}


/**
 * The cancel icon leaves the screen without submitting, the title fills the middle, and the save
 * icon at the end runs the onClick the caller passes in.
 */
@Composable
fun ProfileHeader(navController: NavHostController, onClick: () -> Unit) {

    Row(modifier = Modifier
        .fillMaxWidth()
        .padding(start = 15.dp, top = 39.dp, end = 8.dp, bottom = 8.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically) {

        // weight(1f) gives this row all the width the save icon does not use, which pushes the
        // icon to the right edge.
        Row(modifier = Modifier.weight(1f),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically) {


            Image(painter = painterResource(id = R.drawable.ic_vector__cancel_), contentDescription =  "",
                modifier = Modifier
                    .clickable { navController.popBackStack() }
                    .padding(start = 4.dp, top = 8.dp, end = 8.dp, bottom = 8.dp))

            Text( text = "Edit Profile", modifier = Modifier
                .padding(start = 12.dp)
                .fillMaxWidth(),
                color = primaryBlueColor,
                style = TextStyle(
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold,
                    fontStyle = FontStyle.Normal,
                    fontFamily = sfPro,
                    lineHeight = 22.sp
                ) )
        }



        Image(painter = painterResource(id = R.drawable.ic_icon__save_),
            contentDescription = "Save", modifier = Modifier
                .clickable(onClick = { onClick() })
                .padding(start = 4.dp, top = 8.dp, end = 8.dp, bottom = 8.dp) )

    }

}



/**
 * Numeric input with a maximum length. It asks for the number keyboard, Next moves focus to
 * focusNextView, and any change longer than inputNumber is discarded rather than truncated.
 */
@Composable
fun UiLinedNumbersInput(label: String,
                        inputNumber: Int,
                        enteredData: String?,
                        focusCurrentView: FocusRequester,
                        focusNextView: FocusRequester,
                        onValueChange: (String) -> Unit) {

    // A null enteredData shows as an empty field.
    var input = enteredData ?: ""
    var inputModifier = Modifier
        .padding(top = 30.dp)
        .focusRequester(focusCurrentView)

    var keyboardOptions = KeyboardOptions( capitalization = KeyboardCapitalization.Words,
        keyboardType = KeyboardType.Number, imeAction = ImeAction.Next )

    var keyboardActions = KeyboardActions(onNext = { focusNextView.requestFocus() })

    LinedInputField(
        inputText = input,
        label = label,
        modifier = inputModifier,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        onValueChange = { if (it.length <= inputNumber) { onValueChange(it) }  }
    )




}


// Text input that capitalizes words, limited to 31 characters
@Composable
fun UiLinedInputCapsWords(modifier: Modifier = Modifier,
                          label: String,
                          enteredData: String? = null,
                          focusCurrentView: FocusRequester,
                          focusNextView: FocusRequester? = null,
                          keyboardOptions: KeyboardOptions = KeyboardOptions( capitalization = KeyboardCapitalization.Words,
                              keyboardType = KeyboardType.Text, imeAction = ImeAction.Next ),
                          keyboardActions: KeyboardActions? = focusNextView?.let {
                              // This default exists only when a next requester is given. For a
                              // last field such as E-Mail it stays null and is replaced by
                              // KeyboardActions.Default further down.
                              KeyboardActions(onNext = { it.requestFocus() })
                          },
                          trailingIcon: @Composable (() -> Unit)? = null,
                          errorMsg: String? = null,
                          onValueChange: (String) -> Unit) {



    var input = enteredData ?: ""

    var inputModifier = modifier
        .padding(top = 30.dp)
        .focusRequester(focusCurrentView)

    val safeKeyboardActions = keyboardActions ?: KeyboardActions.Default

    LinedInputField(
        inputText = input,
        label = label,
        modifier = inputModifier,
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        keyboardActions = safeKeyboardActions,
        error = errorMsg,
        onValueChange = { if (it.length < 32) { onValueChange(it) } }
    )



}





/**
 * Applies the shared look: black 14sp text, an 8dp rounded shape, the label in its own color and
 * 20dp side padding by default. It then passes everything to linedTextFieldValidation. A null
 * error becomes "", which there means no error state and no message line.
 */
@Composable
fun LinedInputField(inputText: String,
                    label: String,
                    modifier: Modifier = Modifier,
                    visualTransformation: VisualTransformation = VisualTransformation.None,
                    trailingIcon: @Composable (() -> Unit)? = null,
                    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
                    keyboardActions: KeyboardActions = KeyboardActions.Default,
                    start: Dp = 20.dp,
                    end: Dp = 20.dp,
                    enable: Boolean = true,
                    error : String? = null,
                    onValueChange: (String) -> Unit) {


    // trailingIcon is passed even when it is null. That replaces linedTextFieldValidation's
    // default error icon, so fields built through here show an error only as text under the field.
    linedTextFieldValidation(
        value = inputText,
        onValueChange = onValueChange,
        modifier = modifier
            .padding(start = start, end = end)
            .fillMaxWidth(),
        enabled = enable,
        textStyle = TextStyle(
            color = Color.Black,
            fontFamily = sfPro,
            fontWeight = FontWeight.Normal,
            fontStyle = FontStyle.Normal,
            fontSize = 14.sp,
            textAlign = TextAlign.Left
        ),
        shape = RoundedCornerShape(8.dp),
        label = {
            Text(
                text = label, color = Color(0xFF898DDA),
                textAlign = TextAlign.Start,
                overflow = TextOverflow.Visible,
                style = normal16RT
            )
        },
        error = error ?: "",
        trailingIcon = trailingIcon,
        keyboardOptions = keyboardOptions,
        singleLine = true,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
        colors = TextFieldDefaults.outlinedTextFieldColors(
            cursorColor = primaryBlueColor,
            focusedBorderColor = Color(73, 83, 166, 200),
            unfocusedBorderColor = Color(137, 141, 218)
        ),
    )



}

/**
 * Wraps a Material TextField in a column. When error is non-empty, it adds a caption-styled line
 * under the field in the theme's error color. isError follows the error text unless the caller
 * sets it.
 */
@Composable
fun linedTextFieldValidation(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier
        .fillMaxWidth(0.8f),
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    error: String = "",
    isError: Boolean = error.isNotEmpty(),
    trailingIcon: @Composable (() -> Unit)? = {
        if (error.isNotEmpty()) {
            // The default trailing icon is drawn only when error is non-empty. A caller that
            // passes its own trailingIcon, null included, does not get it.
            Icon(
                imageVector = Icons.Filled.Error,
                contentDescription = "error",
                tint = MaterialTheme.colors.error
            )
        }
    },
    visualTransformation: VisualTransformation = VisualTransformation.None,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = true,
    maxLines: Int = Int.MAX_VALUE,
    interactionSource: MutableInteractionSource =
        remember { MutableInteractionSource() },
    shape: Shape =
        MaterialTheme.shapes.small,
    colors: TextFieldColors =
        TextFieldDefaults.outlinedTextFieldColors(disabledTextColor = Color.Black)
) {
    // The caller's modifier sizes the column, and the field inside fills its width, so any width
    // passed to this function sets the field's width.
    Column(
        modifier = modifier.padding(0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        TextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            enabled = enabled,
            readOnly = readOnly,
            textStyle = textStyle,
            label = label,
            placeholder = placeholder,
            leadingIcon = leadingIcon,
            trailingIcon = trailingIcon,
            isError = isError,
            visualTransformation = visualTransformation,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            singleLine = singleLine,
            maxLines = maxLines,
            interactionSource = interactionSource,
            shape = shape,
            colors = colors
        )
        // The message sits under the field with 16dp start padding. An empty error draws no line,
        // so the column is only as tall as the field.
        if (error.isNotEmpty()) {
            Text(
                text = error,
                modifier = Modifier
                    .padding(start = 16.dp, top = 0.dp),
                color = MaterialTheme.colors.error,
                style = MaterialTheme.typography.caption
            )
        }
    }
}
