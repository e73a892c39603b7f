/*
 * Takes the application and uses nothing from it.
 */
package digital.pier.newarchitecture;

import android.app.Application;

// React Native's new architecture is off: nothing to set up.
public class NewArchitectureInitializer {

  public NewArchitectureInitializer(Application application) {
  }
}
