/*
 * Builds the home screen as one RecyclerView of cards: a banner, an app list, notice and to-do
 * cards in a per-user saved order, and an edit card. initView fills the user header and binds the
 * scan and search icons. It then builds the card list and feeds the adapter from the view model,
 * the local public-account store and two network requests. Each source writes its own list on the
 * shared homeCardAdapter and refreshes it, so initCardList must run before getData and queryData.
 * Returning from the editor with request 10010 rebuilds the cards and fetches everything again.
 */
package com.velvavo.eamp.ui.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cc.mobile.teach.R
import com.meltano.eamp.db.contact.dbhelper.LoginUserHelper
import com.meltano.eamp.db.contact.dbhelper.PublicAccountHelper
import com.meltano.eamp.db.contact.entity.PublicAccount
import com.velvavo.eamp.base.activity.BaseFragment
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.velvavo.eamp.base.util.GsonUtil
import com.velvavo.eamp.bean.HomeCardBean
import com.velvavo.eamp.bean.HomeDataBean
import com.velvavo.eamp.bean.HomeNewsBannerBean
import com.velvavo.eamp.bean.NewsBean
import com.velvavo.eamp.bean.WorkToDoBean
import com.velvavo.eamp.service.AllService
import com.velvavo.eamp.service.LogisticsService
import com.uuzuche.lib_zxing.activity.CaptureActivity
import com.velvavo.eamp.ui.activity.main.MainActivity
import com.velvavo.eamp.ui.activity.main.SearchAllActivity
import com.velvavo.eamp.ui.adapter.HomeCardAdapter
import com.velvavo.eamp.ui.utils.DateUtil
import com.velvavo.eamp.ui.utils.SPUtils
import com.velvavo.eamp.ui.views.RoundImageView
import com.velvavo.eamp.viewmodel.HomeViewModel
import core.eamp.cc.base.engine.DE
import core.eamp.cc.base.utils.GlideUtil
import core.eamp.cc.net.http.DataStringObserver
import core.eamp.cc.net.http.InternetUtil
import core.eamp.cc.net.http.ResponseBean

class HomeFragment : BaseFragment<HomeViewModel>() {
    /**
     * Replaced on every initCardList call; the data callbacks read this field only when they fire,
     * so they fill whichever adapter is current at that moment.
     */
    var homeCardAdapter: HomeCardAdapter? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fg_home, container, false)
    }

    override fun initView() {
        val loginUser = LoginUserHelper.getLoginUser(DE.getUserId())
        GlideUtil.getInstance().loadCircleImage(
            requireContext(),
            R.drawable.default_contact_man,
            loginUser.headImg,
            requireView().findViewById<RoundImageView>(R.id.avatar)
        )

        val userName = requireView().findViewById<TextView>(R.id.tvUserName)
        userName.setText(DateUtil.getTime() + "," + loginUser.userName)

        // The header's scan and search icons (the scan result is handled by MainActivity).
        requireView().findViewById<ImageView>(R.id.ivScan).setOnClickListener {
            // Starting it on the activity rather than the fragment is what sends the result to
            // MainActivity's onActivityResult instead of this fragment's.
            requireActivity().startActivityForResult(Intent(requireContext(), CaptureActivity::class.java), MainActivity.SCAN_REQUEST_CODE)
        }
        requireView().findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            startActivity(Intent(requireContext(), SearchAllActivity::class.java))
        }

        // Must run before getData, which reads mViewModel through a safe call; if it were still
        // null, the banner observer would be skipped without any error.
        setViewModel(this, HomeViewModel::class.java)

        initCardList()


        getData()
        queryData()
    }

    /** The card editor (MainItemUpdateActivity, started by the edit card) returns: its cards show. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so any return with this request code rebuilds the cards from
        // the saved order and refetches all data.
        if (requestCode == 10010) {
            initCardList()
            getData()
            queryData()
        }
    }

    fun getData() {
        mViewModel?.getAllData()?.observe(viewLifecycleOwner,object : Observer<ResponseBean<HomeNewsBannerBean>>{
            override fun onChanged(hnbBean: ResponseBean<HomeNewsBannerBean>) {

                val bannerDataList = ArrayList<String>()
                // A missing data or picture list gives an empty banner list, while a picture with
                // a null picUrl throws here.
                for (pictureBean in hnbBean.data?.picture?:ArrayList()){
                    bannerDataList.add(pictureBean.picUrl!!)
                }
                homeCardAdapter?.bannerDataList=bannerDataList
                homeCardAdapter?.notifyDataSetChanged()
            }
        })



        // Read from the local database at once, with no notify call of its own here.
        val appDataList = PublicAccountHelper.getAllPublicAccount()
        homeCardAdapter?.appDataList = appDataList as ArrayList<PublicAccount>

    }

    /** The notices (as NewsListActivity's type 0) and the to-dos. */
    fun queryData() {
        InternetUtil.subject(LogisticsService.getNoticeNewsTypeDetailList(1, 5), NewsBean::class.java)
            .observe(viewLifecycleOwner, Observer {
                // A null data or contentsBean empties the notice list instead of keeping the old
                // entries.
                homeCardAdapter?.noticeDataList = ArrayList<Any>(it.data?.contentsBean ?: ArrayList())
                homeCardAdapter?.notifyDataSetChanged()
            })
        fetchUniformTodoDataOnly()
    }

    /**
     * Each card getter builds a fresh HomeCardBean on every read, and its type string is what
     * tells the cards apart; only the app, notice and to-do cards get a title and button name.
     */
    val bannerCard:HomeCardBean
        get() {
            val card = HomeCardBean()
            card.type = "banner"
            return card
        }

    val appCard:HomeCardBean
        get() {
            val card = HomeCardBean()
            card.type = "app"
            card.title = "常用应用"
            card.buttonName = "查看全部"
            return card
        }

    val noticeCard:HomeCardBean
        get() {
            val card = HomeCardBean()
            card.type = "notice"
            card.title = "通知公告"
            card.buttonName = "查看全部"
            return card
        }

    val todoCard:HomeCardBean
        get() {
            val card = HomeCardBean()
            card.type = "todo"
            card.title = "待办事项"
            card.buttonName = "查看全部"
            return card
        }

    val editCard: HomeCardBean
        get() {
            val card = HomeCardBean()
            card.type = "edit"
            return card
        }

    fun initCardList() {
        val cardList = ArrayList<HomeCardBean>()
        cardList.add(bannerCard)
        cardList.add(appCard)
        // Then the notice and to-do cards as the card editor (MainItemUpdateActivity) keeps them, in
        // its order; until it saves, both.
        GsonUtil.fromJsonToList<Int>(SPUtils.get(requireContext(), "mainItem", "item${DE.getUserId()}",
            "[${HomeDataBean.TYPE.NOTICE.mType},${HomeDataBean.TYPE.WORK.mType}]") as String).forEach {
            if (it == HomeDataBean.TYPE.NOTICE.mType) cardList.add(noticeCard)
            if (it == HomeDataBean.TYPE.WORK.mType) cardList.add(todoCard)
        }
        cardList.add(editCard)

        // A new adapter starts with none of the data lists, so after a rebuild they stay empty
        // until getData and queryData fill them again.
        homeCardAdapter = HomeCardAdapter(requireContext(), cardList)
        requireView().findViewById<RecyclerView>(R.id.rv).setLayoutManager(LinearLayoutManager(requireContext()))
        requireView().findViewById<RecyclerView>(R.id.rv).setAdapter(homeCardAdapter)
    }

    fun fetchUniformTodoDataOnly() {
        InternetUtil.subject(AllService.workTodo("0"), object : DataStringObserver() {
            override fun onNext(t: String) {
                // An empty body leaves the current to-do list unchanged; otherwise the parsed
                // result replaces it.
                if (t.isNotEmpty()) {
                    homeCardAdapter?.todoDataList = ArrayList<Any>(Gson().fromJson<WorkToDoBean>(t, object : TypeToken<WorkToDoBean>() {}.type).result)
                    homeCardAdapter?.notifyDataSetChanged()
                }
            }
        })
    }
}
