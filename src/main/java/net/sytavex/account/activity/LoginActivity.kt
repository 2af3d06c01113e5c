/*
 * Login screen reached through the ARouter path /account/login, with two pages (password and SMS)
 * in a ViewPager2 kept in step with a TabLayout. A page reports the phone number through
 * sendPhoneNumber, which posts it to fetch that phone's student accounts into stuList and then
 * shows StuSelectSchoolPop. The chosen entry returns through clickIds, which stores studentId,
 * campusId and campusName and shows the mechanism row. Tapping that row reopens the popup from the
 * cached stuList without another request. The layout file is picked by PadUtil.isPxWorld.
 */
package net.sytavex.account.activity

import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.gson.reflect.TypeToken
import com.luojilab.component.basiclib.baserx.BaseNetResponse
import com.luojilab.component.basiclib.baserx.DefaultSubscriber
import com.luojilab.component.basiclib.baserx.RxSchedulers
import com.luojilab.component.basiclib.baserx.WrapperException
import com.luojilab.component.dimens.utils.PadUtil
import com.rx2androidnetworking.Rx2AndroidNetworking
import com.zackratos.ultimatebarx.ultimatebarx.navigationBar
import com.zackratos.ultimatebarx.ultimatebarx.statusBar

import net.sytavex.account.R
import net.sytavex.account.adapter.LoginVPAdapter
import net.sytavex.account.api.ISendId
import net.sytavex.account.api.ISendPhone
import net.sytavex.account.bean.CampusBean
import net.sytavex.account.bean.StudentBean
import net.sytavex.account.popupwindow.StuSelectSchoolPop

import org.json.JSONException
import org.json.JSONObject

@com.alibaba.android.arouter.facade.annotation.Route(path = "/account/login")
class LoginActivity : BaseLoginActivity(),View.OnClickListener,ISendPhone, ISendId {

    private lateinit var vpLogin:ViewPager2
    private lateinit var tabLogin:TabLayout
    private lateinit var mechanismLin:LinearLayout
    private lateinit var mechanismName:TextView
    /**
     * Null until sendPhoneNumber runs; getData depends on it being set.
     */
    private var phoneNumber:String ?= null
    /**
     * Cache of the latest server response, refilled on each request and read by every popup this
     * activity builds.
     */
    var stuList:MutableList<StudentBean> = arrayListOf()
    lateinit var textView: TextView
    private lateinit var schoolName: TextView
    /**
     * Holds the popup most recently built by initViewPop; each call replaces it.
     */
    private var pop:StuSelectSchoolPop ?= null
    private var stuSelectSchoolPop:StuSelectSchoolPop ?= null
    private var curSchoolId:String = "-1"
    private var curSchoolbean :CampusBean? =null
    /**
     * These stay at -1 and null until clickIds records a selection.
     */
    var studentId:Int = -1
    var campusId:Int = -1
    var campusName: String? = null
    private var mechanismList: MutableList<String>? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padUtil = PadUtil()
        // Both layouts must define the same view ids, because initViews looks them up regardless
        // of which one was set.
        if(padUtil.isPxWorld(this)){
            setContentView(R.layout.activity_stu_login_land)
        }else{
            setContentView(R.layout.activity_stu_login)
        }
        Immersive()
        initViews()
    }


    private fun initViews() {
        textView = TextView(this)
        vpLogin = findViewById(R.id.vp_login)
        tabLogin = findViewById(R.id.tab_login)
        mechanismLin = findViewById(R.id.ll_mechanism)
        mechanismName = findViewById(R.id.tv_mechanism_name)
        mechanismLin.setOnClickListener(this)
        vpLogin.adapter = LoginVPAdapter(this)
        // Tabs are added by hand rather than through a mediator, so their order must match the
        // adapter's pages: index 0 password, index 1 SMS.
        tabLogin.addTab(tabLogin.newTab().setText(getString(R.string.account_pwd_login)))
        tabLogin.addTab(tabLogin.newTab().setText(getString(R.string.msg_login)))
        // Runs after both tabs exist, since it only touches tabs already added.
        hideToolTipText()
        tabLogin.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    vpLogin.currentItem = tab.position
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                }
        })
        vpLogin.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
                super.onPageScrollStateChanged(state)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Stops the two listeners from feeding each other. Swiping to page 1 selects tab
                // 1, whose onTabSelected sets currentItem to 1, which is already current, so the
                // cycle ends.
                if(position != tabLogin.selectedTabPosition){
                    tabLogin.getTabAt(position)?.select()
                }

            }
        })

    }

    override fun onClick(v: View?) {
        when(v?.id){
            // The row is visible only after clickIds, so this path reopens the list the user
            // already picked from.
            R.id.ll_mechanism ->{
                initViewPop()
                 }
                }
            }

    /**
     * 隐藏长按弹出提示
     */
    private fun hideToolTipText() {
        val tabCount = tabLogin.tabCount
        if (tabCount > 0) {
            for (i in 0 until tabCount) {
                val tab = tabLogin.getTabAt(i)
                if (tab != null) {
                    // Long-click is disabled on every API level; the tooltip is cleared only on
                    // API 26 and later, where the tooltipText property exists.
                    tab.view.isLongClickable = false
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        tab.view.tooltipText = null
                    }
                }
            }
        }
    }

    fun Immersive() {
        // Makes both system bars transparent so the layout draws behind them.
        statusBar() {
            transparent()
        }
        navigationBar() {
            transparent()
        }
    }
    private fun initSelectMechanism(){
        if(stuList.size > 0){
            stuSelectSchoolPop = StuSelectSchoolPop(this,stuList)
            stuSelectSchoolPop?.apply {
                setPopupGravity(Gravity.CENTER)
                setOutSideDismiss(false)
                showPopupWindow()
            }
        }
    }
    private fun initPop(){
        stuSelectSchoolPop = StuSelectSchoolPop(this@LoginActivity,stuList)
    }

    override fun sendPhoneNumber(phone: String?) {
       // The !! throws if a page passes null; the value must be stored before getData reads it.
       phoneNumber = phone!!
        getData(true)
    }

    override fun clickIds(campusId: Int, stuId: Int,name:String) {
        studentId = stuId
        this.campusId = campusId
        campusName = name
        mechanismLin.visibility = View.VISIBLE
        // Shows the chosen name so the user can see and change the current selection.
        mechanismName.text = campusName
    }

    private fun getData(isPop:Boolean) {
        val observer = object :
            DefaultSubscriber<BaseNetResponse<MutableList<StudentBean>>>(
                this,
                true
            ) {
            override fun onSafeNext(lis: BaseNetResponse<MutableList<StudentBean>>) {
                // Clears first so accounts from an earlier phone number never mix with the new
                // ones; an empty response leaves stuList empty.
                stuList.clear()
                if(lis.data.size > 0){
                    for (i in 0 until lis.data.size){
                        stuList.add(lis.data[i])
                    }
                }
                // True when reached from sendPhoneNumber, so the selection popup opens as soon as
                // the data arrives.
                if(isPop) {
                    initViewPop()
                }

            }

            override fun _onError(ex: WrapperException) {
                super._onError(ex)

            }
        }
        addDisposableObserver(observer)
        val jsonObject = JSONObject()
        try {
            // The request body is {"mobile": phone}; the !! throws NullPointerException if getData
            // runs before a phone number is stored.
            jsonObject.put("mobile", phoneNumber!!)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        Rx2AndroidNetworking.post("https://api.campus.example/app/student/campus_account_lists")
            .addJSONObjectBody(jsonObject)
            .build()
            .getParseObservable(object :
                TypeToken<BaseNetResponse<MutableList<StudentBean>>>() {})
            .compose(RxSchedulers.io_net_main<BaseNetResponse<MutableList<StudentBean>>>())
            .subscribe(observer)
    }

     fun initViewPop(){

        // With an empty stuList no popup appears, so a phone with no accounts produces no visible
        // result here.
        if(stuList.size >0) {
            pop = StuSelectSchoolPop(this, stuList)
            pop?.setPop(pop)
            pop?.apply {
                setPopupGravity(Gravity.CENTER)
                // Outside taps do not close the popup, so the user has to choose from the list to
                // leave it.
                setOutSideDismiss(false)
                showPopupWindow()
            }
        }
    }


}
