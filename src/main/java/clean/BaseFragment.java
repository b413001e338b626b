package clean;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

/**
 * A screen's fragment: once its views are made it loads its data through {@link #loadData()}.
 */
public abstract class BaseFragment extends Fragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }

    public abstract void loadData();
}
