package org.lanrovo.spagictasklist.mobile.client.model.database;

/**
 * The settings kept in the local database: the actor, the engine URL and whether the client works online ("true" or "false").
 */
public class TaskListSettings {
	private String id;
	private String actorId;
	private String obrinixUrl;
	private String online;

	public TaskListSettings() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActorId() {
		return actorId;
	}

	public void setActorId(String actorId) {
		this.actorId = actorId;
	}

	public String getObrinixUrl() {
		return obrinixUrl;
	}

	public void setObrinixUrl(String obrinixUrl) {
		this.obrinixUrl = obrinixUrl;
	}

	public String getOnline() {
		return online;
	}

	public void setOnline(String online) {
		this.online = online;
	}
}
