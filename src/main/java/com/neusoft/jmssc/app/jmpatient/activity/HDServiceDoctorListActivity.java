/*
 * Shows a fixed, in-memory list of doctors for one service team, picked by the "index" extra, in a
 * pull-to-refresh list with pulling turned off. onCreate fills mdoctorlist through initdata, binds
 * MyAdapter to it, and wires the back icon to finish. Tapping a row or a row's avatar sends that
 * doctor's image, name, level and intro to the detail screen. The network callbacks are empty, so
 * no request result changes what is shown.
 */
package com.neusoft.jmssc.app.jmpatient.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.neusoft.jmssc.app.jmpatient.R;
import com.neusoft.jmssc.app.jmpatient.ui.Title;
import com.neusoft.jmssc.app.jmpatient.vo.BaseBean;
import com.neusoft.jmssc.app.jmpatient.vo.ResponseBaseBean;

import java.util.ArrayList;

/**
 * 家庭医生服务团队的医生列表，点击进入医生详情
 *
 */
public class HDServiceDoctorListActivity extends NetWorkBaseActivity {

	/**
	 * Reads mdoctorlist directly, so the list must be filled before this adapter is attached.
	 */
	private MyAdapter mAdapter;
	/**
	 * Filled only by initdata, and left empty when the "index" extra is absent.
	 */
	private ArrayList<Item> mdoctorlist = null;
	private PullToRefreshListView mlv;

	// 按团队分组的医生数据，由 Intent 的 "index"（从 1 开始）选择其中一组
	Item[][] doctordata = {
			{new Item("孙一凡","1","副主任医师","江门市人民医院外科副主任医师、全科医师、卫生部认证健康管理师，1990年毕业于中山医科大学医疗系，长期从事临床及健康管理工作，曾于中山大学肿瘤防治中心进修深造，并于国家级医学期刊发表学术论文多篇，擅长临床常见病诊治及健康管理工作。",R.drawable.docimg_zhm),
			 new Item("周二林","1","主治中医师","江门五邑中医院主治中医师,全科医师。毕业于广州中医药大学，从事内科工作20多年，通过全科医师培训，擅长中西医治疗内科病，尤其擅长咳嗽、哮喘，胃肠肝胆疾病，高血压病，糖尿病等病的治疗。",R.drawable.docimg_ljh)},
			
		    {new Item("吴三木","男","副主任医师","全科医师，江门市人民医院内分泌内科副主任医师。1991年毕业于中山医科大学临床医学专业，1997至1998在中山医科大学附属第一医院内分泌科及风湿科进修学习一年，2008年取得全科医师资格，从事临床工作二十多年。擅长糖尿病、高血压、甲亢、垂体病、肾上腺疾病、冠心病、常见呼吸科、消化科疾病及系统性红斑狼疮、类风湿性关节炎、强直性脊柱炎等风湿性疾病的诊治，医德医风良好，得到患者的广泛好评。",R.drawable.docimg_ljm)},
		    
			{new Item("郑四海","男","中医主治医师","1993年广州中医药大学中医专业毕业，至今一直在五邑中医院工作。先后在大内科、风湿病科、急诊、肾科及重症医学科工作，期间先后在中山医科大第一附属医院肾病区、广州军区陆军总医院ICU进修学习。医学基础理论扎实，临床经验丰富，系统掌握各种危重病抢救理论、技术，尤擅长各种肾病诊疗、血液透析和净化治疗、各种脏器功能衰竭、严重感染、抗生素的使用、肠内外营养支持、脏器功能支持等。",R.drawable.docimg_dyj)},
			
			{new Item("王五洲","女","副主任医师","1989年7月毕业于广州中医药大学医疗系，2003年就读湖南中医学院硕士研究生课程。在江门市人民医院从事临床工作20多年。2011年获得健康管理师资格。擅长以中西医结合治疗慢性支气管炎、支气管扩张、支气管哮喘及慢性阻塞性肺部疾病等呼吸系统疾病。以中医辩正治疗妇产科疾病，如慢性盆腔炎、月经失调、不孕症、习惯性流产等有独到疗效。撰写多篇科学论文，发表于省级国家级杂志，参予科研课题“中药治疗恶性肿瘤放疗后毒副反应应用研究”。并获市局科学技术进步奖三等奖。",R.drawable.docimg_fxy)},
			
			{new Item("赵六合","男","副主任医师","江门五邑中医院副主任中医师，本科毕业于江西中医学院中医专业，硕士研究生毕业于南昌大学心血管内科学专业。拥有中医和西医医师资格证，从事临床工作20余年，擅长中医、中西医结合对各种疾病病的诊治，尤其对心血管疾病的防治有较深造诣。",R.drawable.docimg_lzy)},
			
			{new Item("钱七星","1","主任医师","原江门市人民医院中医科主任。1983年毕业于广州中医药大学，先后在广州中医药大学附属第一医院心血管内科及中山大学附属肿瘤医院内科进修。2002年获江门市科技进步奖。擅长中西医结合治疗高血压病、糖尿病、冠心病、恶性肿瘤及纯中医治疗精神性疾病（抑郁症、焦虑症、顽固性失眠）、疼痛性疾病、消化系统疾病、呼吸系统疾病及疑难杂症。",R.drawable.docimg_jsb)},
			
			{new Item("孔八方","男","主治中医师","于广州中医药大学本科毕业,在江门市五邑中医院工作了二十二年，从事急诊内科工作十八年，积累了扎实的内科基础和丰富的临床经验，能灵活运用综合手段救治内科各种急危重症及疑难病症。平时关注传统中医的发展，重视养生保健文化的宣传，并开发有“中医养生”微信公众平台（wxdemo0001）和手机应用。昌导养生保健、贯穿终身！",R.drawable.docimg_dgf)},
			
			{new Item("严九思","男","主治医生","江门市中心医院急诊科主治医生，2001年毕业于汕头大学医学院，长期从事骨科，显微外科工作，2007年起在江门市中心医院急诊科从事全科医师工作，擅长骨科、急诊内科及慢病治疗管理工作",R.drawable.docimg_zjj)},
			};
	
	/**
	 * One doctor's display data; imgresouse is a drawable resource id, used as the row avatar
	 * background and passed on as the "img" extra.
	 */
	private class Item {
		String sex;
		String name;
		String lev;
		String intro;
		int imgresouse;
	    
		/**
		 * Arguments are taken as name, sex, level, intro, image, and every entry in doctordata
		 * follows that order.
		 */
		public Item(String nam,String sex, String lev,String intro,int img) {
			this.sex = sex;
			this.name = nam;
			this.lev = lev;
			this.intro = intro;
			this.imgresouse = img;
		}

		public String getSex() {
			return sex;
		}

		public void setSex(String sex) {
			this.sex = sex;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getLev() {
			return lev;
		}

		public void setLev(String lev) {
			this.lev = lev;
		}

		public String getIntro() {
			return intro;
		}

		public void setIntro(String intro) {
			this.intro = intro;
		}

		public int getImgresouse() {
			return imgresouse;
		}

		public void setImgresouse(int imgresouse) {
			this.imgresouse = imgresouse;
		}
	    
	}

	@Override
	public void onInflateFinished(Title title) {

	}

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
	void onResponseError(BaseBean requestBean, ResponseBaseBean responseBean) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {


		super.onCreate(savedInstanceState);
		// The layout must be set before findViewById, or the list and back icon lookups return
		// nothing.
		setContentLayout(R.layout.activity_hd_doctor_list);
		mlv=(PullToRefreshListView)findViewById(R.id.hd_doctor_list);
		// Runs before the adapter is created so the first getCount already sees the chosen group.
		initdata();
		 mAdapter = new MyAdapter(this);
			mlv.setAdapter(mAdapter);
			// DISABLED turns off pull gestures only; the list keeps its header row, which is why
			// clicks shift the position, e.g. the first doctor arrives as position 1 and maps to
			// mdoctorlist index 0.
			mlv.setMode(PullToRefreshBase.Mode.DISABLED);
			mlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {

					// 列表带有下拉刷新的头部，位置需减一
					Item info = mdoctorlist.get(position - 1);

					Intent intent = new Intent(HDServiceDoctorListActivity.this,HDServiceDoctorDetailActivity.class);

					// These four extras match the ones the avatar tap in getView sends, so both
					// paths open the same detail view.
					intent.putExtra("img", info.getImgresouse());
					intent.putExtra("doctorName", info.getName());
					intent.putExtra("doctorLev", info.getLev());
					intent.putExtra("doctorIntro", info.getIntro());

					startActivity(intent);



				}
			});
		ImageView ivback = (ImageView) findViewById(R.id.img_icon_back);
		ivback.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		setContext(this);
		setTouchView(mlv);

	}
	
	
	private void initdata() {
		mdoctorlist = new ArrayList<Item>();
		
		// -1 is the default that marks a missing extra.
		int index = getIntent().getIntExtra("index", -1);
		 
		if (index != -1) {
			// index is 1-based: an index of 2 selects doctordata[1], a group of one doctor, so the
			// list shows one row.
			for (int i=0;i<doctordata[index-1].length;i++) {
			mdoctorlist.add(doctordata[index-1][i]);
			}
		} else {
			// Leaves mdoctorlist empty, so getCount returns 0 and no rows appear.
			return;
		}

	}

	private class MyAdapter extends BaseAdapter {
		private LayoutInflater listContainer;

		public MyAdapter(Context context) {
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return mdoctorlist.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than an Item; the click handlers read mdoctorlist
			// instead of calling this.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
				throws OutOfMemoryError {
			try {
				// info is final so the avatar click listener below can capture the doctor for this
				// row.
				final Item info = mdoctorlist.get(position);
				// A new row is inflated on each call, so any recycled convertView passed in is
				// replaced.
				convertView = listContainer.inflate(R.layout.appoint_search_item,
						null);
				ImageView v = (ImageView) convertView.findViewById(R.id.image_avatar);
				// Makes the avatar itself clickable, opening the detail screen with the same
				// extras as a row tap.
				v.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View clickedView) {

						Intent intent = new Intent(HDServiceDoctorListActivity.this,HDServiceDoctorDetailActivity.class);	
						intent.putExtra("img", info.getImgresouse());
						intent.putExtra("doctorName", info.getName());
						intent.putExtra("doctorLev", info.getLev());
						intent.putExtra("doctorIntro", info.getIntro());
						startActivity(intent);
						
						
					}
				});
				TextView name = (TextView) convertView
						.findViewById(R.id.doctor_list_name);
				name.setText(info.getName());

				ImageView image_avatar = (ImageView) convertView
						.findViewById(R.id.image_avatar);
				// The photo is set as the view's background, not its image source.
				image_avatar.setBackgroundResource(info.getImgresouse());

				TextView Inspecting_fee = (TextView) convertView
						.findViewById(R.id.doctor_fee);
				TextView room = (TextView) convertView
						.findViewById(R.id.doctor_list_room);
				TextView money = (TextView) convertView
						.findViewById(R.id.doctor_list_money);
				TextView emplLev = (TextView) convertView
						.findViewById(R.id.doctor_list_emplLev);
				// The fee, room, level and job-number fields of the shared row layout are hidden
				// because this list has no such data.
				Inspecting_fee.setVisibility(View.GONE);
				room.setVisibility(View.GONE);
				emplLev.setVisibility(View.GONE);
				TextView job_num = (TextView) convertView
						.findViewById(R.id.doctor_list_job_num);
				job_num.setVisibility(View.GONE);
				// The doctor's title level is shown in the money field, the one text field left
				// visible besides the name.
				money.setText(info.getLev());
			} catch (Exception e) {
				// A binding failure is only printed; the method still returns convertView, which
				// is the passed-in view if inflation itself failed.
				e.printStackTrace();
			}

			return convertView;

		}
	}

}
