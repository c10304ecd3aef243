/*
 * Loads meeting lists and their used dates for two tabs, join and apply, and hands them to
 * observers through four LiveData fields. Each public getJoinData or getApplyData call sends two
 * requests through InternetUtil.subject: a paged list parsed into MeetingListBean and a dates
 * response parsed into a raw Map. Every callback ignores an empty or null body and otherwise posts
 * the parsed value, so after an empty response observers keep the previous value. Callers
 * subscribe through the getters and then call getJoinData or getApplyData.
 */
package com.velvavo.eamp.ui.meeting.viewModels;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.velvavo.eamp.ui.meeting.MeetingApiService;
import com.velvavo.eamp.ui.meeting.bean.MeetingListBean;
import com.google.gson.Gson;

import core.eamp.cc.net.http.DataObserver;
import core.eamp.cc.net.http.InternetUtil;

import java.util.Map;

public class MeetingFgViewModel extends ViewModel {
    private MutableLiveData<MeetingListBean> joinLiveData = new MutableLiveData<>();
    private MutableLiveData<Map<String, Object>> joinDateLiveData = new MutableLiveData<>();
    private MutableLiveData<MeetingListBean> applyLiveData = new MutableLiveData<>();
    private MutableLiveData<Map<String, Object>> applyDateLiveData = new MutableLiveData<>();

    public MutableLiveData<MeetingListBean> getJoinLiveData() {
        return joinLiveData;
    }

    public MutableLiveData<MeetingListBean> getApplyLiveData() {
        return applyLiveData;
    }

    public MutableLiveData<Map<String, Object>> getJoinDateLiveData() {
        return joinDateLiveData;
    }

    public MutableLiveData<Map<String, Object>> getApplyDateLiveData() {
        return applyDateLiveData;
    }

    /**
     * page, size and startTime go only to the list request; the dates request takes no arguments,
     * so it is fetched again on every page load.
     */
    public void getJoinData(int page, int size, String startTime) {
        getJoinMeetingList(page, size, startTime);
        getJoinDates();
    }

    private void getJoinDates() {
        InternetUtil.subject(MeetingApiService.getMeetingJoinUsedData(), new DataObserver<String>() {
            @Override
            public void onNext(String o) {
                if (!TextUtils.isEmpty(o)) {
                    // Gson parsing into a raw Map yields nested maps and lists, with JSON numbers
                    // as Double, so observers must cast to match.
                    Map map = new Gson().fromJson(o, Map.class);
                    joinDateLiveData.postValue(map);
                }
            }
        });
    }

    private void getJoinMeetingList(int page, int size, String startTime) {
        InternetUtil.subject(MeetingApiService.getJoinMeetingList(page, size, startTime), new DataObserver<String>() {
            @Override
            public void onNext(String o) {
                if (!TextUtils.isEmpty(o)) {
                    MeetingListBean bean = new Gson().fromJson(o, MeetingListBean.class);
                    // postValue hands the bean to the main thread; if several posts arrive before
                    // it runs, observers see only the latest one.
                    joinLiveData.postValue(bean);
                }
            }
        });
    }

    /**
     * Uses the same two-request pattern as getJoinData, feeding applyLiveData and
     * applyDateLiveData.
     */
    public void getApplyData(int page, int size, String startTime) {
        getApplyMeetingList(page, size, startTime);
        getApplyDates();
    }

    private void getApplyDates() {
        InternetUtil.subject(MeetingApiService.getMeetingApplyUsedData(), new DataObserver<String>() {
            @Override
            public void onNext(String o) {
                if (!TextUtils.isEmpty(o)) {
                    Map map = new Gson().fromJson(o, Map.class);
                    // Mended: the apply-tab dates were posted into joinDateLiveData, leaving
                    // applyDateLiveData never set; they go to applyDateLiveData.
                    applyDateLiveData.postValue(map);
                }
            }
        });
    }

    private void getApplyMeetingList(int page, int size, String startTime) {
        InternetUtil.subject(MeetingApiService.getApplyMeetingList(page, size, startTime), new DataObserver<String>() {
            @Override
            public void onNext(String o) {
                if (!TextUtils.isEmpty(o)) {
                    MeetingListBean bean = new Gson().fromJson(o, MeetingListBean.class);
                    applyLiveData.postValue(bean);
                }
            }
        });
    }
}
