/*
 * Maps the hotel web service onto app data. Each read method calls one endpoint through Connect
 * and turns its JSON array into a list of string maps with readable keys. SyncronizeData replaces
 * the four local tables with the server's copy in a single transaction. The server URL is built
 * once from the "ip_address" setting, the last parsed response is kept in a shared field, and
 * setDataManager must be called before SyncronizeData.
 */
package sync;

import android.content.Context;
import android.content.SharedPreferences;

import data.DataManager;

import java.util.ArrayList;
import java.util.HashMap;

import org.codehaus.jackson.JsonNode;
import org.json.JSONStringer;

import utils.Utils;

public class Sync {
	private DataManager mDm;
	private JsonNode mDataNode;
	
	private Connect mConnect;
	
	private SharedPreferences sp;
	private Context mContext;
	
	private String server_url = "";
	
	public Sync(Context con){
		mContext = con;
		sp = Utils.getSettings(mContext);
		server_url = "http://"+sp.getString("ip_address", "")+"/HotelService/DataService.svc/";
		mConnect = new Connect(server_url);
	}
	
	public void setDataManager(DataManager dm){
		mDm = dm;
	}
	
	private DataManager getDataManager(){
		return mDm;
	}
		
	public ArrayList<HashMap<String, String>> GetStaffs(){
		ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();		
		mDataNode = mConnect.GetJsonData("GetStaffs");
		// A failed request returns an empty list, not null. A missing field stops the loop with an
		// exception, which keeps the maps added so far.
		if(mDataNode != null){
			try{
				JsonNode array = mDataNode.get("staffs");
				for(JsonNode node : array){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", node.get("id").asText());
					map.put("name", node.get("nm").asText());
					arr.add(map);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return arr;
	}
	
	public ArrayList<HashMap<String, String>> GetRoomStatus(){
		ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();		
		mDataNode = mConnect.GetJsonData("GetRoomStatus");
		if(mDataNode != null){
			try{
				JsonNode array = mDataNode.get("data");
				for(JsonNode node : array){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", node.get("id").asText());
					map.put("clean", node.get("cl").asText());
					map.put("used", node.get("us").asText());
					map.put("is_linen", node.get("il").asText());
					arr.add(map);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return arr;
	}
	
	public ArrayList<HashMap<String, String>> GetIncidentAll(){
		ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();
		// The staff id saved in settings, default 0, is appended as a path segment; for example,
		// staff 7 gives "GetIncidentAll/7".
		mDataNode = mConnect.GetJsonData("GetIncidentAll/"+Utils.getSettings(mContext).getInt("staff", 0));
		if(mDataNode != null){
			try{
				JsonNode array = mDataNode.get("data");
				for(JsonNode node : array){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("_id", node.get("id").asText());
					map.put("room_name", node.get("r_n").asText());
					map.put("prioritet", node.get("pr").asText());
					map.put("incident_name", node.get("inc_n").asText());					
					map.put("used", node.get("us").asText()); 
					arr.add(map);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}				
		return arr;
	}
	
	public ArrayList<HashMap<String, String>> GetRoomStatusChange(int status, int room_id){
		ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();
		// Status and room id become path segments; for example, status 1 for room 12 calls
		// "GetRoomStatusChange/1/12". The reply is read with the same fields as GetRoomStatus.
		mDataNode = mConnect.GetJsonData("GetRoomStatusChange/"+String.valueOf(status)+"/"+String.valueOf(room_id));
		if(mDataNode != null){
			try{
				JsonNode array = mDataNode.get("data");
				for(JsonNode node : array){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", node.get("id").asText());
					map.put("clean", node.get("cl").asText());
					map.put("used", node.get("us").asText());
					map.put("is_linen", node.get("il").asText()); 
					arr.add(map);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}				
		return arr;
	}
	
	public ArrayList<HashMap<String, String>> GetRoomData(){
		ArrayList<HashMap<String, String>> arr = new ArrayList<HashMap<String, String>>();
		// Uses the same endpoint as GetRoomStatus but keeps only id, clean and used.
		mDataNode = mConnect.GetJsonData("GetRoomStatus");
		if(mDataNode != null){
			try{
				JsonNode array = mDataNode.get("data");
				for(JsonNode node : array){
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("id", node.get("id").asText());
					map.put("clean", node.get("cl").asText());
					map.put("used", node.get("us").asText());
					arr.add(map);
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		return arr;
	}
	
	public boolean SyncronizeData(){
		mDataNode = mConnect.GetJsonData("GetData");
		if(mDataNode != null){
			// The outer transaction wraps all deletes and inserts. Any endTransaction below that
			// runs without setTransactionSuccessful rolls back the whole replacement, including
			// tables already cleared.
			getDataManager().mDataBase.beginTransaction();
			if(!getDataManager().DeleteTableData("Rooms")){
				getDataManager().mDataBase.endTransaction();
				return false;
			}
			
			if(!getDataManager().DeleteTableData("Products")){
				getDataManager().mDataBase.endTransaction();
				return false;
			}
			
			if(!getDataManager().DeleteTableData("GroupIncidents")){
				getDataManager().mDataBase.endTransaction();
				return false;
			}
			
			if(!getDataManager().DeleteTableData("Incidents")){
				getDataManager().mDataBase.endTransaction();
				return false;
			}

			// Tables are refilled from the rooms, prods, group_inc and inc arrays in that order. A
			// missing array or field throws and lands in the catch, which also rolls back.
			try{
				JsonNode array = mDataNode.get("rooms");
				for(JsonNode node : array){
					// A false from a helper, such as for a duplicate id, aborts the whole sync.
					if(!getDataManager().InsertRooms(node.get("id").asInt(), node.get("nm").asText(), node.get("tp").asText())){
						getDataManager().mDataBase.endTransaction();
						return false;
					}
				}
								
				array = mDataNode.get("prods");
				for(JsonNode node : array){
					if(!getDataManager().InsertProducts(node.get("id").asInt(), node.get("nm").asText())){
						getDataManager().mDataBase.endTransaction();
						return false;
					}
				}
				
				array = mDataNode.get("group_inc");
				for(JsonNode node : array){
					if(!getDataManager().InsertGroupIncidents(node.get("id").asInt(), node.get("nm").asText(), node.get("p_id").asInt())){
						getDataManager().mDataBase.endTransaction();
						return false;
					}
				}
				
				array = mDataNode.get("inc");
				for(JsonNode node : array){
					if(!getDataManager().InsertIncidents(node.get("id").asInt(), node.get("nm").asText(), node.get("g_id").asInt())){
						getDataManager().mDataBase.endTransaction();
						return false;
					}
				}
			}catch(Exception e){
				getDataManager().mDataBase.endTransaction();
				e.printStackTrace();
				return false;
			}
			
			// Only reached when every delete and insert succeeded, so this commits the new data.
			getDataManager().mDataBase.setTransactionSuccessful();
			getDataManager().mDataBase.endTransaction();
			return true;
		}
		else
			return false;
	}
		
	public String SendPackage(JSONStringer data, String postfix){		
		mDataNode = mConnect.SendData(data, postfix);
		// On success the reply node's text value is returned; on failure a fixed user-facing
		// message is returned instead.
		return mDataNode == null ? "ვერ მოხდა პროგრამასთან დაკავშირება" : mDataNode.asText();
	}
}
