package com.valtevik.openapi.doc.generator.plugin.display;

import javax.swing.WindowConstants;

import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiController;
import com.valtevik.openapi.doc.generator.plugin.mvc.OpenApiView;

/**
 * Launch the 'OpenAPI documentation' dialog on user's request.
 * 
 */
public class OpenApiDialog {
  
  /**
   * Dialog view
   */
  static OpenApiView view = new OpenApiView();
  /**
   * Dialog controller
   */
  static OpenApiController controller = new OpenApiController(OpenApiDialog.view);
  /**
   * The OpenAPI dialog is a singleton.
   */
  private static OpenApiDialog instance;
  
  
  /**
   * Default constructor
   */
  private OpenApiDialog() {
    // The constructor is reached only through getInstance, so this runs once. The shared static
    // view therefore gets its button listeners a single time, however often the dialog is opened.
    controller.addButtonFunctionality();
  }
  
  /**
   * Get the instance of the OpenAPI dialog.
   * @return The instance of the OpenAPI dialog.
   */
  public static OpenApiDialog getInstance() {
    if(instance == null) {
      instance = new OpenApiDialog();
    }
    return instance;
  }

  /**
   * Open the OpenAPI documentation dialog.
   */
  public void openDialog() {
   
    // Every request shows the same static view instance. Closing it disposes the window, and the
    // next request makes that same view visible again.
    controller.getView().setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    controller.getView().setVisible(true);
  } 
}
