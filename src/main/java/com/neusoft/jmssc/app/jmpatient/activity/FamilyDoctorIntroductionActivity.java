/*
 * Shows a fixed introduction to the family doctor program in a scrollable text view. onCreate sets
 * the layout, fills the text, and then registers the context and touch view with the base class.
 * The network callbacks are empty, and the title's left button finishes the activity.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;

/**
 * 家庭医生介绍界面
 *
 */
public class FamilyDoctorIntroductionActivity extends NetWorkBaseActivity{

	/** 内容 */
	private TextView content;
	
	/**
	 * Nothing is requested from the network here, so this callback and the three below have no
	 * work to do.
	 */
	@Override
	void onResponseSuccess(BaseBean requestBean, ResponseBaseBean responseBean) {
	}

	@Override
	void onResponseNoService(BaseBean requestBean) {		
	}

	@Override
	void onResponseError(BaseBean requestBean) {
	}

	@Override
	void onResponseError(BaseBean baseBean, ResponseBaseBean responseBaseBean) {	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.activity_family_doctor_introduction);
		
		content = (TextView) findViewById(R.id.content);
		// Lets the TextView scroll its own content, so a long text in a view of bounded height can
		// be read past the visible lines.
		content.setMovementMethod(new ScrollingMovementMethod());
		// Built as one literal constant and not loaded from resources. Each paragraph starts with
		// a full-width space for indentation, and paragraphs are separated by a newline.
		String text = "　　我市享受医保待遇的市民凭社保卡到家庭医生服务点可免费看病和建立个人健康档案，"
				+ "由家庭医生开具处方，签约市民持社保卡到附近签约定点药店进行购药可享受至少9折和医保报销"
				+ "（目前仅限持冠心病、糖尿病、高血压II期以上、肝硬化、脑血管疾病后遗症特病证的参保人）的优惠，"
				+ "并且免费享受测量血压、血糖、身高、体重等健康服务。\n　　家庭医生诊所是指由市人力资源社会保障局、市卫"
				+ "生计生局、市社保局等八个部门共同组织策划，并由中国人寿保险公司广东省分公司承办的公益性社区家庭健康"
				+ "预防保障服务点，家庭医生均来自我市中心医院、五邑中医院和人民医院等大型医院，目前我市初步建成8个家庭"
				+ "医生诊所服务点，20个签约药店服务点。\n　　根据《关于印发江门市家庭医生特定病种处方签约药店购药结算管理办法"
				+ "（试行）的通知》（江人社发〔2014〕600号）和《关于做好家庭医生特定病种处方签约试点药店选点工作的意见》"
				+ "（江人社发〔2015〕153号）的规定，国药控股国大药房江门连锁有限公司、江门大参林药店有限公司、老百姓大药房"
				+ "连锁广东有限公司、江门市益健大药房有限公司和江门市欣康药业有限公司五家零售药店企业提交了申请资料，经江"
				+ "门市签约药店审核小组审核，确定国药控股国大药房江门连锁有限公司、江门大参林药店有限公司和老百姓大药房连"
				+ "锁广东有限公司三家为我市家庭医生特定病种处方签约试点药店，以后将会逐步铺开。";
		content.setText(text);

		// 上下文
		setContext(this);
		// 加载是当前手势
		setTouchView(findViewById(R.id.touch_layout));
	}

	@Override
	public void onInflateFinished(Title title) {
		// 标题名称
		title.setTitleName("家庭医生");
		// The left title button closes the screen and returns to the family doctor menu or
		// whichever screen opened it.
		title.setLButtonOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
}
