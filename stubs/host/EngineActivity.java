// Stands in for the UI engine's host activity: creates the engine and lets a subclass bind its channels.
package host;

import android.app.Activity;
import android.os.Bundle;

import engine.Engine;

public class EngineActivity extends Activity {
    public EngineDelegate delegate = new EngineDelegate();
    public Engine engine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        engine = new Engine();
        configureEngine(engine);
    }

    public void configureEngine(Engine engine) {
    }
}
