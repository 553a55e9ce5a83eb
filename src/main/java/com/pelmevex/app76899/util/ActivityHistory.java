/*
 * Keeps an ordered record of activity class names in one static list, shared through an eagerly
 * created instance, and answers questions about it: whether the main tab screen may be underneath,
 * what sits on top, and how many records come before the start screen. Callers push a name when a
 * screen appears and pop it when it goes. Every query compares against fully qualified names from
 * Class.getName().
 */
package com.pelmevex.app76899.util;

import com.pelmevex.app76899.MainTabActivity;
import com.pelmevex.app76899.activity.StartActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityHistory {

    private static ActivityHistory instance = new ActivityHistory();

    public static ActivityHistory getInstance(){
        return instance;
    }

    /**
     * Static, so every instance sees the same list; the last element is treated as the top.
     */
    private static List<String> classNames = new ArrayList<>();

    public void push(String className){
        classNames.add(className);
    }

    public void pop(String className){
        // Removes only the first equal name, so a name pushed twice needs two pops.
        classNames.remove(className);
    }

    /**
     * 记录多于一条，或记录中有MainTabActivity时返回true
     */
    public boolean isMainTabInStack(){
        // Any two records give true, even if neither of them is MainTabActivity.
        if (classNames.size() > 1){
            return true;
        }
        for (String className : classNames){
            if (className.equals(MainTabActivity.class.getName())){
                return true;
            }
        }
        return false;
    }

    /**
     * 直接判断栈中是否有MainTabActivity
     */
    public boolean containsMainTab(){
        if(classNames.size() > 0){
            for (String className : classNames){
                if (className.equals(MainTabActivity.class.getName())){
                    return true;
                }
            }
        }
        return false;
    }

    public int size(){
        return classNames.size();
    }

    public boolean isTopStartActivity() {
        // Checks only the last element; an empty list gives false before get is reached.
        return classNames.size() > 0 && classNames.get(classNames.size() - 1).equals(StartActivity.class.getName());
    }

    /**
     * 记录数，记录中有StartActivity时减一
     */
    public int countBeforeStart(){
        boolean contains = false;
        for (String className : classNames){
            if (className.equals(StartActivity.class.getName())){
                contains = true;
            }
        }
        // Example: [StartActivity, A, B] gives 2; StartActivity listed twice still subtracts only
        // one.
        if (contains){
            return classNames.size() - 1;
        }
        return classNames.size();
    }
}
