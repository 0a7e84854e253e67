/*
 * An activity base that keeps its own list of FragmentContent entries as a navigation stack and
 * mirrors the top entry into one container view through fragment transactions. Pushes replace the
 * container's fragment until a cached entry has been covered; after that they add on top, so
 * cached fragments stay attached underneath. Pops swap the new top back into the container. A back
 * press pops first and only reaches the default back handling after a second press within two
 * seconds. setFragmentContainerLayout must be called before any push, and the list is saved as
 * Parcelables and replayed on restore.
 */
package com.garrano.si.utils;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.mytv.telenor.R;
import com.garrano.api.datamanager.WebCMSDataManager;
import com.garrano.si.OTTApplication;
import com.garrano.si.modules.analytics.EventLogger;
import com.garrano.si.ui.fragments.BaseFragment;
import com.garrano.si.ui.fragments.epg.EpgFragment;

import java.util.ArrayList;

public abstract class StackAbleFragmentActivity extends AppCompatActivity
{

    /**
     * Bundle key under which the stack list is saved and restored.
     */
    private static final String STACK = "STACK";
    /**
     * Bottom of the stack is index 0 and the visible top is the last index.
     */
    private ArrayList<FragmentContent> mFragmentContentStackList;
    private int mLayoutContainerRes;
    /**
     * Once true, pushes use add instead of replace; it goes back to false only in onCreate or on a
     * pop when no entry on the stack is marked for caching.
     */
    private boolean isAddMode = false;

    private boolean doubleBackToExitPressedOnce = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        isAddMode = false;
        // The stack starts empty here; onRestoreInstanceState refills it afterwards when there is
        // saved state.
        clearStack();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        EventLogger.onStart(this);
    }

    @Override
    protected void onStop()
    {
        EventLogger.onStop();
        super.onStop();
    }

    @Override
    public void onBackPressed()
    {

        // The top is checked before popping, so the orientation lock applies when leaving the EPG
        // screen: landscape on tablets, portrait otherwise.
        if (getLastFragment() instanceof EpgFragment)
        {
            if (OTTApplication.isTablet)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        // The pop returns false when the stack has zero or one entry, which is what sends the
        // press on to the exit confirmation.
        if (!removeLastFragmentContentFromStack())
        {
            if (doubleBackToExitPressedOnce)
            {
                // On the confirmed exit press, the fragment manager's back stack is emptied and
                // the data manager is reset before the default back handling runs.
                getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                WebCMSDataManager.getInstance().resetData();
                super.onBackPressed();
            } else
            {
                this.doubleBackToExitPressedOnce = true;
                Toast.makeText(this, getString(R.string.back_message_text), Toast.LENGTH_SHORT).show();
                // The exit confirmation expires after two seconds
                new Handler().postDelayed(new Runnable()
                {

                    @Override
                    public void run()
                    {
                        // The Handler is created on the thread that handled the back press, so
                        // this reset runs on that thread's looper.
                        doubleBackToExitPressedOnce = false;
                    }
                }, 2000);
            }
        }
    }

    public abstract void setScreenTitle(CharSequence title);

    public synchronized void setToolbar(Toolbar toolBar)
    {
        setSupportActionBar(toolBar);
    }

    public void setFragmentContainerLayout(int layoutContainerResource)
    {
        this.mLayoutContainerRes = layoutContainerResource;
    }

    public void addFragmentContentToStack(FragmentContent FragmentContent)
    {
        addFragmentContentToStack(FragmentContent, false);
    }

    /**
     * With forceFlag false, pushing an entry equal to the current top (by FragmentContent.equals)
     * does nothing; true pushes it anyway.
     */
    public void addFragmentContentToStack(FragmentContent fragmentContent, boolean forceFlag)
    {

        if (mFragmentContentStackList == null)
        {
            mFragmentContentStackList = new ArrayList();
        }

        FragmentContent lastFragmentContent = getLastFragmentContent();
        if (!forceFlag && lastFragmentContent != null && fragmentContent.equals(lastFragmentContent))
        {
            return;
        }
        // An uncached previous top outside add mode loses its fragment reference, because replace
        // takes it out of the container.
        if (lastFragmentContent != null && !lastFragmentContent.isNeedToCacheInMemory && !isAddMode)
        {
            getLastFragment().isIsFragmentAtTop = false;
            lastFragmentContent.fragment = null;
        } else if (lastFragmentContent != null && lastFragmentContent.isNeedToCacheInMemory)
        {
            getLastFragment().isIsFragmentAtTop = false;
            isAddMode = true;
        }
        mFragmentContentStackList.add(fragmentContent);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(fragmentContent.startEnterAnimation, fragmentContent.endEnterAnimation);
        if (isAddMode)
        {
            fragmentContent.getFragment().isIsFragmentAtTop = true;
            fragmentTransaction.add(mLayoutContainerRes, fragmentContent.getFragment());
        } else
        {
            (fragmentContent.getFragment()).isIsFragmentAtTop = true;
            fragmentTransaction.replace(mLayoutContainerRes, fragmentContent.getFragment());
        }
        // When the activity is finishing, the entry is still added to the list but no transaction
        // is committed.
        if (!isFinishing())
        {
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Shows a fragment without touching the list, so the next pop or push works from the recorded
     * top as if this call had not happened.
     */
    public void displayFragmentContentWithoutAddingStack(FragmentContent fragmentContent)
    {

        FragmentTransaction fragmentTransaction =
                getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(mLayoutContainerRes,
                fragmentContent.getFragment());
        fragmentTransaction.commitAllowingStateLoss();
    }

    public boolean removeLastFragmentContentFromStack()
    {
        BaseFragment baseFragment = getLastFragment();
        if (baseFragment == null)
        {
            return false;
        }
        return defaultRemoveReplace();
    }

    public void clearStack()
    {
        mFragmentContentStackList = new ArrayList<>();
    }

    /**
     * index is the zero-based entry to keep as the new top; for index 1 the list is cut to entries
     * 0 and 1, but only when at least two entries exist, otherwise nothing changes.
     */
    public void rollBackTillIndexFromStack(int index)
    {
        index = index + 1;
        if (hasElement() && mFragmentContentStackList.size() >= index)
        {
            mFragmentContentStackList = getCountOfFragmentFromStartOfList(index);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(mLayoutContainerRes, getLastFragment())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Pops the top entry and replaces the container with the entry beneath it; returns whether
     * that happened.
     */
    private boolean defaultRemoveReplace()
    {
        boolean versionUpdate = false;
        FragmentContent fragmentContent = getLastFragmentContent();
        if (mFragmentContentStackList.size() > 1)
        {
            // The check runs before the removal, so the entry being popped still counts as a
            // cached entry.
            if (!isCachedModeNeeded())
            {
                isAddMode = false;
            }
            mFragmentContentStackList.remove(fragmentContent);
            versionUpdate = true;
        }
        // Only a real removal gets here; for example size 3 becomes 2 and entry 1 is put into the
        // container.
        if (mFragmentContentStackList.size() >= 1 && versionUpdate)
        {
            if (getLastFragment() instanceof EpgFragment)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            }
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            // The popped entry's exit animations are passed in end-then-start order, the reverse
            // of the enter pair used on push.
            fragmentTransaction.setCustomAnimations(fragmentContent.endExitAnimation, fragmentContent.startExitAnimation);

            // The popped entry is already out of the list, so only its fragment reference is
            // cleared here.
            fragmentContent.fragment = null;
            fragmentTransaction.replace(mLayoutContainerRes, getLastFragment()).commitAllowingStateLoss();
            getLastFragment().isIsFragmentAtTop = true;
            return true;
        }
        return false;
    }

    private boolean isCachedModeNeeded()
    {
        for (FragmentContent fragmentContent : mFragmentContentStackList)
        {
            if (fragmentContent.isNeedToCacheInMemory)
            {
                return true;
            }
        }
        return false;
    }

    private BaseFragment getLastFragment()
    {
        return hasElement() ?
                mFragmentContentStackList.get(mFragmentContentStackList.size() - 1).getFragment() : null;
    }

    public FragmentContent getLastFragmentContent()
    {
        return hasElement() ?
                mFragmentContentStackList.get(mFragmentContentStackList.size() - 1) : null;
    }

    private BaseFragment getFirstFragment()
    {
        return hasElement() ? mFragmentContentStackList.get(0).getFragment() : null;
    }

    /**
     * The index is not range-checked; on a non-empty stack an out-of-range index throws
     * IndexOutOfBoundsException.
     */
    public BaseFragment getFragmentAt(int index)
    {
        return hasElement() ? mFragmentContentStackList.get(index).getFragment() : null;
    }

    public FragmentContent getFragmentContentAt(int index)
    {
        return hasElement() ? mFragmentContentStackList.get(index) : null;
    }

    public int getStackSize()
    {
        // Returns -1 when the list has never been created, which differs from 0 for an empty list.
        return mFragmentContentStackList == null ? -1 : mFragmentContentStackList.size();
    }

    /**
     * Copies the first indexToSkip entries into a new list; indexToSkip must not exceed the list
     * size.
     */
    private ArrayList<FragmentContent> getCountOfFragmentFromStartOfList(int indexToSkip)
    {
        ArrayList<FragmentContent> list = new ArrayList<>();
        if (hasElement())
        {
            for (int i = 0; i < indexToSkip; i++)
            {
                list.add(mFragmentContentStackList.get(i));
            }
        }
        return list;
    }

    private boolean hasElement()
    {
        return mFragmentContentStackList != null && !mFragmentContentStackList.isEmpty();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are forwarded only to the current top fragment, if there is one.
        BaseFragment baseFragment = getLastFragment();
        if (baseFragment != null)
        {
            baseFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The copy into a Parcelable list compiles only because FragmentContent is Parcelable.
        outState.putParcelableArrayList(STACK, new ArrayList<Parcelable>(mFragmentContentStackList));
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        clearStack();
        ArrayList<Parcelable> parcelableArrayList = savedInstanceState.getParcelableArrayList(STACK);

        for (Parcelable parcelable : parcelableArrayList)
        {
            // Each saved entry is pushed again in order, so its transaction runs again and
            // consecutive equal entries are skipped.
            addFragmentContentToStack((FragmentContent) parcelable, false);
        }
    }

    /**
     * Takes the top fragment out of the container but leaves its entry on the stack list.
     */
    public void removeLastFragment()
    {
        BaseFragment baseFragment = getLastFragment();
        if (baseFragment != null)
        {
            getSupportFragmentManager().beginTransaction().remove(baseFragment).commitAllowingStateLoss();
        }

    }
}
