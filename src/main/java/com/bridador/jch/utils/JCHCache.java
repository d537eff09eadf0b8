/*
 * Keeps one app-wide, in-memory copy of eight sets of lookup data: master and slave statuses,
 * their relations, master control relations, specialties and services, project stages, tags and
 * intelligences. Each set is persisted through SPUtils as a JSON snapshot next to a max id. On the
 * first getInstance call, the constructor runs one loader per set. Each loader reads the stored
 * snapshot when its stored max id is nonzero, fills id-to-name maps, and then posts a request
 * carrying that max id. Each response listener appends the returned entries, records a new max id
 * and writes both back, so the next launch asks only from that point. Getters read the lists and
 * maps directly, and per-master slave lists take their names from slaveMap when the relation map
 * is rebuilt.
 */
package com.bridador.jch.utils;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bridador.jch.entity.LableEntity;
import com.bridador.jch.entity.MasterStatusEntity;
import com.bridador.jch.entity.ProjectNeedEntity;
import com.bridador.jch.entity.ProjectStageEntity;
import com.bridador.jch.entity.Relations;
import com.bridador.jch.entity.SecondaryEntity;
import com.bridador.jch.entity.Service;
import com.bridador.jch.entity.Specialty;
import com.bridador.jch.entity.SpecialtyEntity;
import com.bridador.jch.network.request.LabelRequest;
import com.bridador.jch.network.request.MasterRelationsRequest;
import com.bridador.jch.network.request.MasterStatusRequest;
import com.bridador.jch.network.request.ProjectNeedRequest;
import com.bridador.jch.network.request.ProjectStageRequest;
import com.bridador.jch.network.request.ProjectTypeRequest;
import com.bridador.jch.network.request.SecondaryRequest;
import com.bridador.jch.network.request.SecondaryStatusRequest;
import com.bridador.jch.network.response.LabelResponse;
import com.bridador.jch.network.response.MasterRelationsResponse;
import com.bridador.jch.network.response.MasterStatusResponse;
import com.bridador.jch.network.response.ProjectNeedResponse;
import com.bridador.jch.network.response.ProjectStageResponse;
import com.bridador.jch.network.response.ProjectTypeResponse;
import com.bridador.jch.network.response.SecondaryResponse;
import com.bridador.jch.network.response.SecondaryStatusResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 建议在要使用缓存数据的页面调用本类的getInstance()方法获得缓存的实例，但不要保存这个实例，要随用随取
 *
 */
public class JCHCache {
	/**
	 * Kept for the singleton's lifetime and passed to every SPUtils read and write, including
	 * those made later inside response listeners.
	 */
	private Context context;
	
	/**
	 * One Gson instance serves every snapshot read and write below.
	 */
	private Gson gson = new Gson();
	
	/**
	 * Preference keys come in pairs per data set, a max id key and a JSON snapshot key; loaders,
	 * listeners and initSP must use the same names to find each other's data.
	 */
	private static final String SLAVEMAXID = "slaveMaxId";
	private static final String SLAVES = "slaves";
	private static final String MASTERRELATIONMAXID = "masterRelationMaxId";
	private static final String MASTERRELATIONS = "masterRelations";
	private static final String MASTERANDSLAVERELATIONMAXID = "masterAndSlaveRelationMaxId";
	private static final String MASTERANDSLAVERELATIONS = "masterAndSlaveRelations";
	private static final String SPECIALTYENTITYMAXID = "specialtyEntityMaxId";
	private static final String SPECIALTYENTITY = "specialtyEntity";
	private static final String PROJECTSTAGEMAXID = "projectStageMaxId";
	private static final String PROJECTSTAGE = "projectStage";
	private static final String TAGMAXID = "tagMaxId";
	private static final String TAGS = "tags";
	private static final String INTELLIGENCEMAXID = "intelligenceMaxId";
	private static final String INTELLIGENCES = "intelligences";
	private static final String MASTERMAXID = "masterMaxId";
	private static final String MASTERS = "masters";
	/**
	 * Holds the JSON of masterAndSlaveRelationMap, written by updateMasterAndSlaveRelationsMap and
	 * initSP.
	 */
	private static final String MASTERANDSLAVERELATIONMAP = "masterAndSlaveRelationMap";
	
	//项目申报主状态最大id
	Integer masterMaxId = 0;
	//项目申报子状态最大id
	Integer slaveMaxId = 0;
	//项目申报主状态关系最大id
	Integer masterRelationMaxId = 0;
	//项目申报主子状态关系最大id
	Integer masterAndSlaveRelationMaxId = 0;
	//项目技能最大id
	Integer specialtyEntityMaxId = 0;
	//项目阶段最大id
	Integer projectStageMaxId = 0;
	//项目标签最大id
	Integer tagMaxId = 0;
	//项目需求最大id
	Integer intelligenceMaxId = 0;

	//子状态名称已经设置过
	boolean hasSetNameToSlaves = false;
	//需要更新主子状态关系
	boolean needUpdateNameToSlaves = true;
	
	//项目申报主状态
	List<MasterStatusEntity> masters = new ArrayList<MasterStatusEntity>();
	/**
	 * Id-to-name lookup for masters, filled from the cached list at load and extended by each
	 * response; for a repeated id the last name put wins.
	 */
	Map<Integer, String> masterMap = new HashMap<Integer, String>();
	//项目申报子状态
	List<SecondaryEntity> slaves = new ArrayList<SecondaryEntity>();
	/**
	 * Id-to-name lookup for slaves; updateMasterAndSlaveRelationsMap reads it to set the names of
	 * the slaves inside each relation.
	 */
	Map<Integer, String> slaveMap = new HashMap<Integer, String>();
	//项目申报主子状态关系
	List<Relations> masterAndSlaveRelations = new ArrayList<Relations>();
	/**
	 * Master id to that master's slave list, rebuilt from masterAndSlaveRelations; the values are
	 * the relation objects' own lists, so a change through one shows in the other.
	 */
	Map<Integer, List<SecondaryEntity>> masterAndSlaveRelationMap = new HashMap<>();
	//项目申报主状态控制关系
	HashMap<String, HashMap<String, String>> masterRelations = new HashMap<String, HashMap<String, String>>();
	//项目技能
	SpecialtyEntity specialtyEntity = new SpecialtyEntity();
	/**
	 * Services and specialties share this one map, so an id used by both resolves to whichever was
	 * put last.
	 */
	HashMap<Integer, String> specialties = new HashMap<Integer, String>();
	//项目阶段
	List<ProjectStageEntity> projectStages = new ArrayList<ProjectStageEntity>();
	/**
	 * Id-to-name lookup kept in step with projectStages on load and on each response.
	 */
	Map<Integer, String> projectStageMap = new HashMap<Integer, String>();
	//项目标签
	List<LableEntity> tags = new ArrayList<LableEntity>();
	/**
	 * Id-to-name lookup kept in step with tags on load and on each response.
	 */
	Map<Integer, String> tagsMap = new HashMap<Integer, String>();
	//帮帮需求
	List<ProjectNeedEntity> intelligences = new ArrayList<ProjectNeedEntity>();
	/**
	 * Id-to-name lookup kept in step with intelligences on load and on each response.
	 */
	Map<Integer, String> intelligencesMap = new HashMap<Integer, String>();


	/**
	 * Cached sets are loaded synchronously here, while network results arrive later through the
	 * listeners, so reads made right after construction may see only the cached part.
	 */
	private JCHCache(Context context) {
		this.context = context;
		initCache();
		
	}

	/**
	 * Created once by getInstance and never reset, so the context from the first call is the one
	 * kept.
	 */
	private static JCHCache cache;

	/**
	 * Later calls return the existing instance, whatever context they pass.
	 */
	public static JCHCache getInstance(Context context) {
		if (cache == null) {
			cache = new JCHCache(context);
		}
		return cache;
	}
	/**
	 * 建立缓存
	 */
	private void initCache() {
		// Slaves load before relations, so the cached-relation path, which rebuilds the relation
		// map at once, can already find slave names in slaveMap.
		getMastersFromCacheAndNet();
		getSlavesFromCacheAndNet();
		getMasterAndSlaveRelationFromCacheAndNet();
		getMasterRelationFromCacheAndNet();
		getSpecialtyListFromCacheAndNet();
		getProjectStageListFromCacheAndNet();
		getTagListFromCacheAndNet();

		getIntelligenceProfessionListFromCacheAndNet();

	}
	
	/**
	 * Writes the current max ids and JSON snapshots for slaves, both relation sets, specialties,
	 * stages, tags, intelligences and the relation map, under the keys the loaders read.
	 */
	private void initSP() {
		SPUtils.setInteger(context, SLAVEMAXID, slaveMaxId);
		SPUtils.setString(context, SLAVES, gson.toJson(slaves));
		SPUtils.setInteger(context, MASTERRELATIONMAXID, masterRelationMaxId);
		SPUtils.setString(context, MASTERRELATIONS, gson.toJson(masterRelations));
		SPUtils.setInteger(context, MASTERANDSLAVERELATIONMAXID, masterAndSlaveRelationMaxId);
		SPUtils.setString(context, MASTERANDSLAVERELATIONS, gson.toJson(masterAndSlaveRelations));
		SPUtils.setInteger(context, SPECIALTYENTITYMAXID, specialtyEntityMaxId);
		SPUtils.setString(context, SPECIALTYENTITY, gson.toJson(specialtyEntity));
		SPUtils.setInteger(context, PROJECTSTAGEMAXID, projectStageMaxId);
		SPUtils.setString(context, PROJECTSTAGE, gson.toJson(projectStages));
		SPUtils.setInteger(context, TAGMAXID, tagMaxId);
		SPUtils.setString(context, TAGS, gson.toJson(tags));
		SPUtils.setInteger(context, INTELLIGENCEMAXID, intelligenceMaxId);
		SPUtils.setString(context, INTELLIGENCES, gson.toJson(intelligences));
		SPUtils.setString(context, MASTERANDSLAVERELATIONMAP, gson.toJson(masterAndSlaveRelationMap));
	}

	/**
	 * 建立主状态到子状态列表的映射并设置子状态名称，首次调用或有新关系数据时执行
	 */
	private void updateMasterAndSlaveRelationsMap() {
		// Runs on first use, and again on every call while needUpdateNameToSlaves is true. That
		// flag starts true and stays true after a relations response with new data. It turns false
		// only when a relations response brings an error or nothing new.
		if (!hasSetNameToSlaves || needUpdateNameToSlaves) {
			for (Relations r : masterAndSlaveRelations) {
				// put overwrites, so if two relations share a master id the one later in the list
				// wins.
				masterAndSlaveRelationMap.put(r.getMasterid(), r.getSlavelist());
				for (SecondaryEntity se : r.getSlavelist()) {
					// A slave id missing from slaveMap sets that slave's name to null.
					se.setName(slaveMap.get(se.getSlaveid()));
				}
			}
			hasSetNameToSlaves = true;
			// The map is persisted again on every rebuild.
			SPUtils.setString(context, MASTERANDSLAVERELATIONMAP, gson.toJson(masterAndSlaveRelationMap));
		}
	}
	
	/**
	 * Returns the cached list itself, so changes made by the caller alter the cache; the result is
	 * null when the master has no relation entry.
	 */
	public List<SecondaryEntity> getSlavesByMaster(int masterId) {
		updateMasterAndSlaveRelationsMap();
		return masterAndSlaveRelationMap.get(masterId);
	}

	/**
	 * Concatenates slave lists in the order of the given ids, and an id given twice adds its
	 * slaves twice. Example: ids {2, 7}, where 2 maps to [a, b] and 7 has no entry, gives [a, b].
	 */
	public List<SecondaryEntity> getSlavesByMaster(int [] masterId) {
		List<SecondaryEntity> slavesAfter = new ArrayList<SecondaryEntity>();
		updateMasterAndSlaveRelationsMap();
		int length = masterId.length;
		for (int i = 0; i < length; i++) {
			// An id with no entry in the map adds nothing.
			List<SecondaryEntity> list = masterAndSlaveRelationMap.get(masterId[i]);
			if (list != null) {
				slavesAfter.addAll(list);
			}
		}
		return slavesAfter;
	}

	/**
	 * Returns the list held now; later stage responses append to this same object.
	 */
	public List<ProjectStageEntity> getStages() {
		return projectStages;
	}

	public String getStageNameById(Integer s) {
		return projectStageMap.get(s);
	}
	
	public String getSpecialtyNameById(Integer s) {
		return specialties.get(s);
	}
	
	/**
	 * Returns the entity's own service list, which responses extend in place.
	 */
	public List<Service> getServiceSpecialty() {
		return specialtyEntity.getService();
	}

	/**
	 * Builds a fresh map on each call and logs every entry at error level; for a repeated id the
	 * later entry wins.
	 */
	public Map<Integer, String> getServiceSpecialtyById(){
		Map<Integer, String> m = new HashMap<Integer, String>();
		List<Service> list=specialtyEntity.getService();
		for(int i=0;i<list.size();i++){
			Log.e(">>>>>", list.get(i).getId()+"==="+"services==="+list.get(i).getName());
			m.put(list.get(i).getId(),list.get(i).getName());
		}
		return m;
	}
	
	public List<Specialty> getSpecialtySpecialty() {
		return specialtyEntity.getSpecialty();
	}

	/**
	 * Works like getServiceSpecialtyById, but over the specialty list.
	 */
	public Map<Integer, String> getSpecialtySpecialtyById(){
		Map<Integer, String> m = new HashMap<Integer, String>();
		List<Specialty> list=specialtyEntity.getSpecialty();
		for(int i=0;i<list.size();i++){
			Log.e(">>>>>", list.get(i).getId()+"==="+"specialty==="+list.get(i).getName());
			m.put(list.get(i).getId(),list.get(i).getName());
		}
		return m;
	}
	
	public String getMasterNameById(Integer s) {
		return masterMap.get(s);
	}

	public List<MasterStatusEntity> getMasters() {
		return masters;
	}
	
	public String getSlaveNameById(Integer s) {
		return slaveMap.get(s);
	}
	
	public List<SecondaryEntity> getSlaves() {
		return slaves;
	}

	/**
	 * True only when both ids are keys of masterRelations and s2 is a key of s1's inner map, so
	 * the check runs in one direction. Example: with {"3": {"5": …}, "5": {}}, (3, 5) gives true
	 * and (5, 3) gives false. Ids are compared as decimal strings because the stored keys are
	 * strings.
	 */
	public boolean canSelectedTheSameTime(Integer s1, Integer s2) {
		if (masterRelations.containsKey(String.valueOf(s1)) && masterRelations.containsKey(String.valueOf(s2))) {
			return masterRelations.get(String.valueOf(s1)).containsKey(String.valueOf(s2));
		} else {
			return false;
		}
		
	}

	public String getTagNameById(Integer s) {
		return tagsMap.get(s);
	}

	public List<LableEntity> getTags() {
		return tags;
	}

	public String getIntelligenceNameById(Integer s) {
		return intelligencesMap.get(s);
	}

	public List<ProjectNeedEntity> getIntelligences() {
		return intelligences;
	}
	
	
	/**
	 * 项目申报主状态
	 */
	private void getMastersFromCacheAndNet() {
		// A stored max id of 0 means nothing was cached, so the initial empty list is kept and the
		// request asks from id 0.
		masterMaxId = SPUtils.getInteger(context, MASTERMAXID);
		if (masterMaxId != null && masterMaxId != 0) {
			Type type = new TypeToken<ArrayList<MasterStatusEntity>>() {}.getType();
			// Replaces the initial empty list with the stored one; the listener below appends to
			// whatever list is here.
			masters = gson.fromJson(SPUtils.getString(context, MASTERS), type);
			for (MasterStatusEntity e : masters) {
				masterMap.put(e.getId(), e.getName());
			}
		}
		
		MasterStatusRequest request = new MasterStatusRequest(new Response.Listener<MasterStatusResponse>() {
			@Override
			public void onResponse(MasterStatusResponse response) {
				if (response == null) {
					return;
				}
				
				if (response.getStatus() == 1) {//出错
					return;
				}
				
				// An empty data list means nothing is new since masterMaxId, so neither the id nor
				// the snapshot changes.
				if (response.getData().size() == 0) {
					return;
				}
				
				// Entries are appended, not merged, so an entry returned again is stored twice in
				// the list, while masterMap just keeps its last name.
				masters.addAll(response.getData());
				for (MasterStatusEntity d : response.getData()) {
					masterMap.put(d.getId(), d.getName());
				}
				
				// The first returned entry's id becomes the new max id. Example: with an empty
				// cache the request is sent with id "0"; if the data starts with id 12, then 12 is
				// stored, and the next launch loads the snapshot and sends "12".
				masterMaxId = response.getData().get(0).getId();
				SPUtils.setInteger(context, MASTERMAXID, masterMaxId);
				SPUtils.setString(context, MASTERS, gson.toJson(masters));
				
			}
		}, new JCHNetworkErrorListener());
		
		// The current max id is sent as the request id, and Volley's own response cache is turned
		// off, so each launch reaches the network.
		request.setId(masterMaxId.toString());
		request.setShouldCache(false);
		WebUtils.doPost(request);
	}
	/**
	 * 项目申报子状态
	 */
	private void getSlavesFromCacheAndNet() {
		// Follows the same cache-then-network pattern as the masters loader; the slaveMap filled
		// here is what relation rebuilding reads for names.
		slaveMaxId = SPUtils.getInteger(context, SLAVEMAXID);
		if (slaveMaxId != null && slaveMaxId != 0) {
			Type type = new TypeToken<List<SecondaryEntity>>() {}.getType();
			slaves = gson.fromJson(SPUtils.getString(context, SLAVES), type);
			for (SecondaryEntity e : slaves) {
				slaveMap.put(e.getId(), e.getName());
			}
		}
		
		SecondaryRequest request = new SecondaryRequest(new Response.Listener<SecondaryResponse>() {
			@Override
			public void onResponse(SecondaryResponse response) {
				if (response == null) {
					return;
				}
				
				if (response.getStatus() == 1) {//出错
					return;
				}
				
				if (response.getData().size() == 0) {
					return;
				}
				
				slaves.addAll(response.getData());
				for (SecondaryEntity d : response.getData()) {
					slaveMap.put(d.getId(), d.getName());
				}
				// As with masters, the first entry's id becomes the new max id.
				slaveMaxId = response.getData().get(0).getId();
				SPUtils.setInteger(context, SLAVEMAXID, slaveMaxId);
				SPUtils.setString(context, SLAVES, gson.toJson(slaves));
				
			}
		}, new JCHNetworkErrorListener());
		
		request.setId(slaveMaxId.toString());
		request.setShouldCache(false);
		WebUtils.doPost(request);
	}
	/**
	 * 项目申报主子状态关系
	 */
	private void getMasterAndSlaveRelationFromCacheAndNet() {
		// When relations are cached, they are loaded and the map is rebuilt right away, using
		// names from the slaves initCache has already loaded.
		masterAndSlaveRelationMaxId = SPUtils.getInteger(context, MASTERANDSLAVERELATIONMAXID);
		if (masterAndSlaveRelationMaxId != null && masterAndSlaveRelationMaxId != 0) {
			Type type = new TypeToken<List<Relations>>() {}.getType();
			masterAndSlaveRelations = gson.fromJson(SPUtils.getString(context, MASTERANDSLAVERELATIONS), type);
			updateMasterAndSlaveRelationsMap();
		}
		
		SecondaryStatusRequest request = new SecondaryStatusRequest(new Response.Listener<SecondaryStatusResponse>() {

			@Override
			public void onResponse(SecondaryStatusResponse response) {
				if (response == null) {
					// Each early exit clears needUpdateNameToSlaves, so later getSlavesByMaster
					// calls reuse the built map instead of rebuilding it.
					needUpdateNameToSlaves = false;
					return;
				}
				
				if (response.getStatus() == 1) {//出错
					needUpdateNameToSlaves = false;
					return;
				}
				
				if (response.getData() == null || response.getData().getRelations() == null 
						|| response.getData().getRelations().size() == 0) {//本次更新没有新内容
					needUpdateNameToSlaves = false;
					return;
				}
				// The map is not rebuilt here; setting the flag makes the next getSlavesByMaster
				// rebuild it from the grown list.
				needUpdateNameToSlaves = true;//需要更新主子状态关系
				masterAndSlaveRelations.addAll(response.getData().getRelations());
				// Unlike the list loaders, the new max id comes from the response's own maxid
				// field rather than from the first entry.
				masterAndSlaveRelationMaxId = response.getData().getMaxid();
				SPUtils.setInteger(context, MASTERANDSLAVERELATIONMAXID, masterAndSlaveRelationMaxId);
				SPUtils.setString(context, MASTERANDSLAVERELATIONS, gson.toJson(masterAndSlaveRelations));
			}
		}, new JCHNetworkErrorListener());

		request.setId(masterAndSlaveRelationMaxId.toString());
		request.setShouldCache(false);
		WebUtils.doPost(request);
	}
	/**
	 * 项目申报主状态控制关系
	 */
	private void getMasterRelationFromCacheAndNet() {
		// The snapshot is a map from string ids to string-keyed maps, which is the shape
		// canSelectedTheSameTime queries.
		masterRelationMaxId = SPUtils.getInteger(context, MASTERRELATIONMAXID);
		if (masterRelationMaxId != null && masterRelationMaxId != 0) {
			Type type = new TypeToken<HashMap<String, HashMap<String, String>>>(){}.getType();
			masterRelations = gson.fromJson(SPUtils.getString(context, MASTERRELATIONS), type);
		}
		
		MasterRelationsRequest request = new MasterRelationsRequest(new Response.Listener<MasterRelationsResponse>() {
			@Override
			public void onResponse(MasterRelationsResponse response) {
				if (response == null) {
					return;
				}
				
				if (response.getStatus() == 1) {//出错
					return;
				}
				
				// A maxid of 0 is taken to mean there is nothing new to store.
				if (response.getData() == null || response.getData().getMaxid() == 0) {
					return;
				}
				// putAll replaces the whole inner map for each master id in the response instead
				// of merging into it.
				masterRelations.putAll(response.getData().getData());
				masterRelationMaxId = response.getData().getMaxid();
				SPUtils.setInteger(context, MASTERRELATIONMAXID, masterRelationMaxId);
				SPUtils.setString(context, MASTERRELATIONS, gson.toJson(masterRelations));
			}
		}, new JCHNetworkErrorListener());

		request.setId(masterRelationMaxId.toString());
		request.setShouldCache(false);
		WebUtils.doPost(request);
	}
	/**
	 * 项目技能
	 */
	private void getSpecialtyListFromCacheAndNet() {
		// The snapshot is one SpecialtyEntity holding both a service list and a specialty list;
		// both go into the shared specialties map, with specialties put last.
		specialtyEntityMaxId = SPUtils.getInteger(context, SPECIALTYENTITYMAXID);
		if (specialtyEntityMaxId != null && specialtyEntityMaxId != 0) {
			specialtyEntity = gson.fromJson(SPUtils.getString(context, SPECIALTYENTITY), SpecialtyEntity.class);
			if (specialtyEntity != null) {
				for (Service s : specialtyEntity.getService()) {
					specialties.put(s.getId(), s.getName());
				}
				for (Specialty s : specialtyEntity.getSpecialty()) {
					specialties.put(s.getId(), s.getName());
				}
			}
		}
		
		ProjectTypeRequest request = new ProjectTypeRequest(new Response.Listener<ProjectTypeResponse>() {

			@Override
			public void onResponse(ProjectTypeResponse response) {
				if (response == null) {
					return;
				}
				
				if (response.getStatus() == 1) {//出错
					return;
				}

				// Returns only when both lists are empty; either list alone is enough for an
				// update.
				if (response.getData() == null || (response.getData().getSpecialty().size() == 0 
						&& response.getData().getService().size() == 0)) {
					return;
				}

				if (response.getData().getSpecialty().size() != 0) {
					List<Specialty> specialty = response.getData().getSpecialty();
					// The first specialty's id becomes the max id candidate.
					specialtyEntityMaxId = specialty.get(0).getId();
					// Appends into the entity's own lists, so the saved JSON holds old and new
					// entries together.
					specialtyEntity.getSpecialty().addAll(specialty);
					for (Specialty s : specialty) {
						specialties.put(s.getId(), s.getName());
					}
				}
				
				if (response.getData().getService().size() != 0) {
					List<Service> service = response.getData().getService();
					int serviceMaxId = service.get(0).getId();
					// The larger of the current value and the first service's id is kept. Example:
					// a first specialty id of 30 and a first service id of 45 give 45; with no
					// specialties, the loaded max id is compared with the service id instead.
					specialtyEntityMaxId = specialtyEntityMaxId > serviceMaxId ? specialtyEntityMaxId : serviceMaxId;
					specialtyEntity.getService().addAll(service);
					for (Service s : service) {
						specialties.put(s.getId(), s.getName());
					}
				}
				SPUtils.setInteger(context, SPECIALTYENTITYMAXID, specialtyEntityMaxId);
				SPUtils.setString(context, SPECIALTYENTITY, gson.toJson(specialtyEntity));
			}
		}, new JCHNetworkErrorListener());

		request.setId(specialtyEntityMaxId.toString());
		request.setShouldCache(false);
		WebUtils.doPost(request);
	}
	/**
	 * 项目阶段
	 */
	private void getProjectStageListFromCacheAndNet() {
		// Same cache-then-network pattern as the masters loader, for project stages.
		projectStageMaxId = SPUtils.getInteger(context, PROJECTSTAGEMAXID);
		if (projectStageMaxId != null && projectStageMaxId != 0) {
			Type type = new TypeToken<List<ProjectStageEntity>>() {}.getType();
			projectStages = gson.fromJson(SPUtils.getString(context, PROJECTSTAGE), type);
			for (ProjectStageEntity e : projectStages) {
				projectStageMap.put(e.getId(), e.getName());
			}
		}
		
		ProjectStageRequest request = new ProjectStageRequest(new Response.Listener<ProjectStageResponse>() {
			@Override
			public void onResponse(ProjectStageResponse response) {
				if (response == null) {
					return;
				}
				
				if (response.getStatus() == 1) {//出错
					return;
				}
				
				if (response.getData() == null || response.getData().size() == 0) {
					return;
				}
				
				projectStages.addAll(response.getData());
				// As in the other list loaders, the first returned stage sets the max id.
				projectStageMaxId = response.getData().get(0).getId();
				for (ProjectStageEntity p : response.getData()) {
					projectStageMap.put(p.getId(), p.getName());
				}
				SPUtils.setInteger(context, PROJECTSTAGEMAXID, projectStageMaxId);
				SPUtils.setString(context, PROJECTSTAGE, gson.toJson(projectStages));
			}
		}, new JCHNetworkErrorListener());

		request.setId(projectStageMaxId.toString());
		request.setShouldCache(false);
		WebUtils.doPost(request);
	}
	/**
	 * 项目标签
	 */
	private void getTagListFromCacheAndNet() {
		// Same cache-then-network pattern as the masters loader, for tags.
		tagMaxId = SPUtils.getInteger(context, TAGMAXID);
		if (tagMaxId != null && tagMaxId != 0) {
			Type type = new TypeToken<List<LableEntity>>() {}.getType();
			tags = gson.fromJson(SPUtils.getString(context, TAGS), type);
			for (LableEntity e : tags) {
				tagsMap.put(e.getId(), e.getName());
			}
		}
		
		LabelRequest request = new LabelRequest(new Response.Listener<LabelResponse>() {
			@Override
			public void onResponse(LabelResponse response) {
				if (response == null) {
					return;
				}
				
				if (response.getStatus() == 1) {//出错
					return;
				}
				
				if (response.getData() == null || response.getData().size() == 0) {
					return;
				}
				
				tags.addAll(response.getData());
				// The first returned tag's id becomes the new max id.
				tagMaxId = response.getData().get(0).getId();
				for (LableEntity t : response.getData()) {
					tagsMap.put(t.getId(), t.getName());
				}
				SPUtils.setInteger(context, TAGMAXID, tagMaxId);
				SPUtils.setString(context, TAGS, gson.toJson(tags));
			}
		}, new JCHNetworkErrorListener());

		request.setId(tagMaxId.toString());
		request.setShouldCache(false);
		WebUtils.doPost(request);
	}
	/**
	 * 帮帮需求
	 */
	private void getIntelligenceProfessionListFromCacheAndNet() {
		// Same cache-then-network pattern as the masters loader, for intelligences.
		intelligenceMaxId = SPUtils.getInteger(context, INTELLIGENCEMAXID);
		if (intelligenceMaxId != null && intelligenceMaxId != 0) {
			Type type = new TypeToken<ArrayList<ProjectNeedEntity>>() {}.getType();
			intelligences = gson.fromJson(SPUtils.getString(context, INTELLIGENCES), type);
			for (ProjectNeedEntity e : intelligences) {
				intelligencesMap.put(e.getId(), e.getName());
			}
		}
		
		ProjectNeedRequest request = new ProjectNeedRequest(new Response.Listener<ProjectNeedResponse>() {
			@Override
			public void onResponse(ProjectNeedResponse response) {
				if (response == null) {
					return;
				}
				
				if (response.getStatus() == 1) {//出错
					return;
				}
				
				if (response.getData() == null || response.getData().size() == 0) {
					return;
				}

				intelligences.addAll(response.getData());
				// The first returned entry's id becomes the new max id.
				intelligenceMaxId = response.getData().get(0).getId();
				for (ProjectNeedEntity p : response.getData()) {
					intelligencesMap.put(p.getId(), p.getName());
				}
				
				SPUtils.setInteger(context, INTELLIGENCEMAXID, intelligenceMaxId);
				SPUtils.setString(context, INTELLIGENCES, gson.toJson(intelligences));
				
			}
		}, new JCHNetworkErrorListener());

		request.setId(intelligenceMaxId.toString());
		request.setShouldCache(false);
		WebUtils.doPost(request);
	}
	
	
}
