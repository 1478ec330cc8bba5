package com.valtevik.openapi.tester.translator;

/**
 * Define tags for translation.
 *
 */
public class Tags {

  /**
   * The OpenAPI tester name.
   */
  public static final String OPENAPI_TESTER = "OpenAPI_Tester";

  /**
   * The OpenAPI scenario name.
   */
  public static final String OPENAPI_SCENARIO = "OpenApi_Scenario";

  /**
   * The browse button tooltip.
   */
  public static final String BROWSE_BUTTON_TOOLTIP = "Browse_tooltip";

  /**
   * The reload button tooltip.
   */
  public static final String RELOAD_BUTTON_TOOLTIP = "Reload_tooltip";

  /**
   * The clear button tooltip.
   */
  public static final String CLEAR_BUTTON_TOOLTIP = "Clear_request_tooltip";

  /**
   * The send button tooltip.
   */
  public static final String SEND_BUTTON_TOOLTIP = "Send_request_tooltip";

  /**
   * The server label.
   */
  public static final String SERVER_LABEL = "Server_label";

  /**
   * The path label.
   */
  public static final String PATH_LABEL = "Path_label";

  /**
   * The operation label.
   */
  public static final String OPERATION_LABEL = "Operation_label";

  /**
   * The parameters tab.
   */
  public static final String PARAMETERS_TAB = "Parameters_tab";

  /**
   * The authorization tab.
   */
  public static final String AUTHORIZATION_TAB = "Authorization_tab";

  /**
   * The authentication type.
   */
  public static final String AUTHENTICATION_TYPE = "Authentication_type";

  /**
   * The request body tab.
   */
  public static final String REQUEST_BODY_TAB = "Request_Body_tab";

  /**
   * The send button.
   */
  public static final String SEND = "Send";

  /**
   * The media type.
   */
  public static final String MEDIA_TYPE = "Media_type";

  /**
   * The response.
   */
  public static final String RESPONSE = "Response";

  /**
   * The open response in editor.
   */
  public static final String OPEN_RESPONSE_IN_EDITOR = "Open_response_in_editor";

  /**
   * The delete credentials.
   */
  public static final String DELETE_CREDENTIALS = "Delete_credentials";

  /**
   * The delete all credentials.
   */
  public static final String DELETE_ALL_CREDENTIALS = "Delete_all_credentials";

  /**
   * The no authentication message.
   */
  public static final String NO_AUTHENTICATION = "No_authentication";

  /**
   * The translation for "This operation ignores unsaved changes, do you want to save your changes?"
   */
  public static final String THIS_OPERATION_IGNORES_UNSAVED_CHANGES = "This_operation_ignores_unsaved_changes";

  /**
   * The translation for "Do you want to save?"
   */
  public static final String DO_YOU_WANT_TO_SAVE = "Do_you_want_to_save";

  /**
   * The translation for "Save".
   */
  public static final String SAVE = "Save";

  /**
   * The translation for "Variables".
   */
  public static final String VARIABLES = "Variables";
  
  /**
   * Constructor.
   */
  private Tags() {
    // Nothing
  }
}
